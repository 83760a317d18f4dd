/*
 * Collects viewModel.postbackCompleted in the given scope and passes each emission to a new
 * ListWebPostbackCompletedCollector. Each observe call starts another collection, which lasts until
 * that scope is cancelled.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.web.ListWebActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class PostbackObserver(private val activity: ListWebActivity) {
    fun observe(scope: CoroutineScope) {
        activity.viewModel.postbackCompleted
            .onEach(ListWebPostbackCompletedCollector(activity)::collect)
            .launchIn(scope)
    }
}
