/*
 * Connects the pager view model's tabs and adId flows to their own collectors.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.list.ListPagerActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class TabsLoadingCoroutine(private val activity: ListPagerActivity) {
    suspend fun start(scope: CoroutineScope) {
        // launchIn does not suspend, so both flows are collected side by side until the scope is
        // cancelled.
        activity.viewModel.value.tabs
            .onEach(TabsCollector(activity))
            .launchIn(scope)

        activity.viewModel.value.adId
            .onEach(DeepLinkAdIdCollector(activity))
            .launchIn(scope)
    }
}
