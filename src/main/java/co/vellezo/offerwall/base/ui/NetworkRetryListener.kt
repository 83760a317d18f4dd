/*
 * Retry action that reloads tabs by casting the activity's viewModel value to AOListPagerViewModel
 * and calling getTabs.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.presenter.list.AOListPagerViewModel
import co.vellezo.offerwall.base.ui.list.ListPagerActivity

internal class NetworkRetryListener(private val activity: ListPagerActivity) : () -> Unit {
    override fun invoke() {
        val viewModel = activity.viewModel.value as AOListPagerViewModel
        viewModel.getTabs()
    }
}
