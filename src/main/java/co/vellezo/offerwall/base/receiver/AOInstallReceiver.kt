/*
 * Receives the system's package-added broadcast while a list screen is open and hands the
 * installed package name to its callback. Registered at run time only.
 */
package co.vellezo.offerwall.base.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

internal class AOInstallReceiver(private val onPackageAdded: (String) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_PACKAGE_ADDED) return
        intent.data?.schemeSpecificPart?.let(onPackageAdded)
    }
}

internal fun AOInstallReceiver.register(context: Context) {
    val filter = IntentFilter(Intent.ACTION_PACKAGE_ADDED).apply { addDataScheme("package") }
    ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_EXPORTED)
}

internal fun AOInstallReceiver.unRegister(context: Context) {
    try {
        context.unregisterReceiver(this)
    } catch (e: IllegalArgumentException) {
        // Never registered or already unregistered.
    }
}
