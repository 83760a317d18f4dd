/*
 * Retry action that reloads tabs by calling getTabs on the activity's AOListPagerViewModel.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.list.ListPagerActivity

internal class NetworkRetryListener(private val activity: ListPagerActivity) : () -> Unit {
    override fun invoke() {
        val viewModel = activity.viewModel.value
        viewModel.getTabs()
    }
}
