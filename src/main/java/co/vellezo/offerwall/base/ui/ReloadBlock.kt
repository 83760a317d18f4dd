/*
 * Hands every completed postback from the list view model to ListPagerTabsCollector; collection
 * runs in the given scope and stops when that scope is cancelled.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.list.ListPagerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class ReloadBlock(private val activity: ListPagerActivity) {
    fun start(scope: CoroutineScope) {
        activity.viewModel.value.postbackCompleted
            .onEach(ListPagerTabsCollector(activity))
            .launchIn(scope)
    }
}
