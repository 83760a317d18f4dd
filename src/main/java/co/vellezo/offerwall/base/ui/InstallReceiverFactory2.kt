/*
 * Builds an install receiver for the list web screen whose package callback is handled by
 * InstallPackageHandler2, bound to that activity.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.receiver.AOInstallReceiver
import co.vellezo.offerwall.base.ui.web.ListWebActivity

internal class InstallReceiverFactory2(
    private val activity: ListWebActivity
) : () -> AOInstallReceiver {
    override fun invoke(): AOInstallReceiver =
        AOInstallReceiver(InstallPackageHandler2(activity))
}
