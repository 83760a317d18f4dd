/*
 * Starts two collectors on the fragment's presenter in the given scope: eventFlow feeds
 * EventFlowHandler and commonEventChannel feeds CommonEventHandler2.
 */
package co.vellezo.offerwall.base.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class EventFlowCollector2(
    private val owner: BaseOfferwallFragment
) {
    suspend fun invoke(scope: CoroutineScope) {
        // launchIn returns at once, so both collectors run side by side until the scope ends.
        owner.presenter().eventFlow
            .onEach(EventFlowHandler(owner))
            .launchIn(scope)

        owner.presenter().commonEventChannel
            .onEach(CommonEventHandler2(owner)::handle)
            .launchIn(scope)
    }
}
