/*
 * Ads of the list: tabs, sort options, reward total and visibility checks.
 */
package co.vellezo.offerwall.core.data.repo

import co.vellezo.offerwall.model.entity.AORewardType
import co.vellezo.offerwall.model.entity.AOSortType
import co.vellezo.offerwall.model.entity.AOTab
import kotlinx.coroutines.flow.Flow

interface AdsRepository {
    /** The reward currency of the last loaded ads. */
    var rewardType: AORewardType?
    val sortTypes: Flow<List<AOSortType>>
    fun clear()
    fun clearPlacementDisplayGroup()
    suspend fun getTabs(filter: String): Result<List<AOTab>>
    suspend fun getTotalValidRewards(): Int
    fun isPassedTargetPackages(packageNames: String): Boolean
}
