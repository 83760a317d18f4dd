/*
 * Starts two collectors in the given scope: common events go to CommonEventHandler, and other
 * events go to the activity's onEvent.
 */
package co.vellezo.offerwall.base.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class ActivityEventFlowCollector(private val activity: AOBaseActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // launchIn returns at once, so both flows are collected at the same time and stop when the
        // scope is cancelled.
        activity.getViewModel().commonEventChannel
            .onEach(CommonEventHandler(activity)::handle)
            .launchIn(scope)
        activity.getViewModel().eventFlow
            .onEach(ActivityEventHandler(activity))
            .launchIn(scope)
    }
}
