/*
 * Builds an install receiver for the list web screen whose package callback is handled by
 * ListWebInstallPackageSender, bound to that activity.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.receiver.AOInstallReceiver
import co.vellezo.offerwall.base.ui.web.ListWebActivity

internal class ListWebInstallReceiverFactory(
    private val activity: ListWebActivity
) : () -> AOInstallReceiver {
    override fun invoke(): AOInstallReceiver =
        AOInstallReceiver(ListWebInstallPackageSender(activity))
}
