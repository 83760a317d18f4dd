/*
 * Launches collection of the postback-completed flow in the given scope and notifies the host on
 * each emission. Unlike a direct collect, launchIn returns as soon as the job starts.
 */
package co.vellezo.offerwall.base.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class PostbackCompletedCollector(
    private val host: BaseDetailActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        host.viewModel.postbackCompleted
            .onEach { host.onPostbackCompleted() }
            .launchIn(scope)
    }
}
