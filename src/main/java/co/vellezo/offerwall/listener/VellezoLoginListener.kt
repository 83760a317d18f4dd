/*
 * Called when an action needs a logged-in user (no uid set); the app logs in and sets the uid.
 */
package co.vellezo.offerwall.listener

import android.content.Context

fun interface VellezoLoginListener {
    fun onRequestLogin(context: Context)
}
