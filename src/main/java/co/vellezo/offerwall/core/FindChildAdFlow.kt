/*
 * A cold flow that asks the logic service for the child ad of the given owner ad and emits that
 * single response each time it is collected.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.FindChildAdData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FindChildAdFlow(
  private val logicServiceRepository: LogicServiceRepository,
  private val ownerAdId: Int
) : Flow<FindChildAdData> {

  override suspend fun collect(collector: FlowCollector<FindChildAdData>) {
    collector.emit(logicServiceRepository.logicService.findChildAd(ownerAdId))
  }
}
