/*
 * Exposes the constructor-supplied Context unchanged through ContextProvider.
 */
package co.vellezo.offerwall.core

import android.content.Context

internal class ContextHolder(
    context: Context
) : ContextProvider {
    override val context: Context = context
}
