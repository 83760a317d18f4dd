/*
 * Passes a package name to the list view model's sendInstallPackage.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.list.ListPagerActivity

internal class PackageInstallSender(private val activity: ListPagerActivity) : (String) -> Unit {
    override fun invoke(packageName: String) {
        activity.viewModel.value.sendInstallPackage(packageName = packageName)
    }
}
