/*
 * Passes just the adId of each emitted FindChildAdData on to the wrapped Int collector, in order.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.FindChildAdData

import kotlinx.coroutines.flow.FlowCollector

private class FindChildAdIdCollector(
    private val collector: FlowCollector<Int>,
) : FlowCollector<FindChildAdData> {
    override suspend fun emit(value: FindChildAdData) {
        collector.emit(value.adId)
    }
}
