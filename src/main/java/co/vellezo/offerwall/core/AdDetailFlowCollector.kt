/*
 * Wraps a collector of unknown element type so each emitted AdDetailData reaches it as
 * value.toEntity(), with an unchecked cast.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.AdDetailData

import kotlinx.coroutines.flow.FlowCollector

private class AdDetailFlowCollector(
    private val collector: FlowCollector<*>,
) : FlowCollector<AdDetailData> {
    override suspend fun emit(value: AdDetailData) {
        @Suppress("UNCHECKED_CAST")
        (collector as FlowCollector<Any?>).emit(value.toEntity())
    }
}
