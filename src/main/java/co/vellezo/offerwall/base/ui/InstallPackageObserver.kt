/*
 * Logs each installed package name, then passes it to the pager view model's install postback
 * processing.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.list.ListPagerActivity
import co.vellezo.offerwall.common.log.AOLogger

internal class InstallPackageObserver(private val activity: ListPagerActivity) {
    suspend fun onInstall(packageName: String) {
        AOLogger.i("Received install package: $packageName")
        activity.viewModel.value.processInstallPackagePostback(packageName)
    }
}
