/*
 * Factory that builds a new install receiver on each call, wrapping the given list pager activity
 * in a PackageInstallSender.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.receiver.AOInstallReceiver
import co.vellezo.offerwall.base.ui.list.ListPagerActivity

internal class InstallReceiverFactory(private val activity: ListPagerActivity) :
    () -> AOInstallReceiver {
    override fun invoke() =
        AOInstallReceiver(PackageInstallSender(activity))
}
