/*
 * Sends an onAppStateChange lifecycle event with state background to the web activity each time it
 * is invoked.
 */
package co.vellezo.offerwall.base.ui

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class BackgroundStateReporter(private val activity: WebBaseActivity) : () -> Unit {
    override fun invoke() {
        activity.dispatchEvent(
            "lifecycle",
            "onAppStateChange",
            buildJsonObject { put("state", "background") }
        )
    }
}
