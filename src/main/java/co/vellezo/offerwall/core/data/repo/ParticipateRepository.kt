/*
 * Participation in an ad, and the device checks it needs.
 */
package co.vellezo.offerwall.core.data.repo

import co.vellezo.offerwall.model.entity.AOParticipate
import kotlinx.coroutines.flow.Flow

interface ParticipateRepository {
    fun isInstalledPackage(packageName: String): Boolean
    fun isMarketEnabled(): Boolean
    fun requestParticipate(adId: Int, from: String?): Flow<AOParticipate>
}
