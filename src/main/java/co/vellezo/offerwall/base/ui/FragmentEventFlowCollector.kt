/*
 * Starts two collectors on the fragment's presenter in the given scope: eventFlow feeds
 * EventFlowHandler and commonEventChannel feeds FragmentCommonEventHandler.
 */
package co.vellezo.offerwall.base.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class FragmentEventFlowCollector(
    private val owner: BaseOfferwallFragment
) {
    suspend fun invoke(scope: CoroutineScope) {
        // launchIn returns at once, so both collectors run side by side until the scope ends.
        owner.presenter().eventFlow
            .onEach(EventFlowHandler(owner))
            .launchIn(scope)

        owner.presenter().commonEventChannel
            .onEach(FragmentCommonEventHandler(owner)::handle)
            .launchIn(scope)
    }
}
