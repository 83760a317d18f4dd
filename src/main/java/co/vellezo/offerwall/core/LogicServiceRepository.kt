/*
 * Serves ad-detail data by wrapping single-shot service flows. adDetail maps its DTO to an
 * AOAdDetail entity, and findChildAd reduces its response to the child's ad id.
 */
package co.vellezo.offerwall.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import co.vellezo.offerwall.model.entity.AOAdDetail

internal class LogicServiceRepository(
  val logicService: LogicService
) : AdDetailRemoteDataSource {

  override fun adDetail(adId: Int, from: String, isFromList: String): Flow<AOAdDetail> =
    AdDetailFlow(this, adId, from, isFromList).map { it.toEntity() }

  override fun findChildAd(adId: Int): Flow<Int> = FindChildAdFlow(this, adId).map { it.adId }
}
