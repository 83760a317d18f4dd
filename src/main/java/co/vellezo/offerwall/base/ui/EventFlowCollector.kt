/*
 * Collects the owner's view model event flow and passes each event to an EventCollector,
 * suspending for as long as collection runs.
 */
package co.vellezo.offerwall.base.ui

import kotlinx.coroutines.CoroutineScope

internal class EventFlowCollector(
    private val owner: EventSource
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        owner.viewModel().eventFlow.collect(EventCollector(owner))
    }
}
