/*
 * A cold flow that calls the ad-detail endpoint with the ad id, source and list flag each time it
 * is collected, and emits that one response.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.AdDetailData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AdDetailFlow(
  private val logicServiceRepository: LogicServiceRepository,
  private val adId: Int,
  private val from: String,
  private val isFromList: String
) : Flow<AdDetailData> {

  override suspend fun collect(collector: FlowCollector<AdDetailData>) {
    // If the service call throws, nothing is emitted and the exception reaches the collector.
    collector.emit(logicServiceRepository.logicService.getOfferWallAdDetail(adId, from, isFromList))
  }
}
