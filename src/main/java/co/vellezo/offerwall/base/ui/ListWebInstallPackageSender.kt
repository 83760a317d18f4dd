/*
 * Forwards each package name received to viewModel.sendInstallPackage on the list web activity.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.web.ListWebActivity

internal class ListWebInstallPackageSender(private val activity: ListWebActivity) : (String) -> Unit {
    override fun invoke(packageName: String) {
        activity.viewModel.sendInstallPackage(packageName)
    }
}
