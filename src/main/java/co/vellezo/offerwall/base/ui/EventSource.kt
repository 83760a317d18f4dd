/*
 * What EventFlowCollector reads from: a screen with a view model whose events it takes, and the
 * collector that hands each event to it.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.presenter.base.AOViewModel
import kotlinx.coroutines.flow.FlowCollector

internal interface EventSource {
    fun viewModel(): AOViewModel<*>

    fun onEvent(event: Any?)
}

internal class EventCollector(private val owner: EventSource) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = owner.onEvent(value)
}
