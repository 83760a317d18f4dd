/*
 * Starts collecting the view model's popups in the given scope and passes each emission to
 * ListSubmitCollector. invoke returns at once because launchIn starts a separate coroutine.
 */
package co.vellezo.offerwall.base.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class PopupCollector(
    private val owner: PopupDialogFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.viewModel.popups
            .onEach(ListSubmitCollector(owner))
            .launchIn(scope)
    }
}
