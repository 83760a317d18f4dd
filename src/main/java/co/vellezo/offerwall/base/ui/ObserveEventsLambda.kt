/*
 * Starts two collectors in the given scope: common events go to CommonEventHandler, and other
 * events go to the activity's onEvent.
 */
package co.vellezo.offerwall.base.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class ObserveEventsLambda(private val viewModel: AOBaseActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // launchIn returns at once, so both flows are collected at the same time and stop when the
        // scope is cancelled.
        viewModel.getViewModel().commonEventChannel
            .onEach(CommonEventHandler(viewModel)::handle)
            .launchIn(scope)
        viewModel.getViewModel().eventFlow
            .onEach(ValueActionLambda(viewModel))
            .launchIn(scope)
    }
}
