/*
 * Passes a package name to the list view model's sendInstallPackage; the view model is cast
 * without a check, so any other type throws ClassCastException.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.presenter.list.AOListPagerViewModel
import co.vellezo.offerwall.base.ui.list.ListPagerActivity

internal class PackageInstallSender(private val activity: ListPagerActivity) : (String) -> Unit {
    override fun invoke(packageName: String) {
        (activity.viewModel.value as AOListPagerViewModel).sendInstallPackage(packageName = packageName)
    }
}
