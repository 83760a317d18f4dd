/*
 * Ads of the list: tabs, placements, sort options, reward total and visibility checks.
 */
package co.vellezo.offerwall.core.data.repo

import co.vellezo.offerwall.core.ListData
import co.vellezo.offerwall.core.data.dto.AdData
import co.vellezo.offerwall.model.entity.AOAd
import co.vellezo.offerwall.model.entity.AORewardType
import co.vellezo.offerwall.model.entity.AOSortType
import co.vellezo.offerwall.model.entity.AOTab
import kotlinx.coroutines.flow.Flow

internal interface AdsRepository {
    /** The reward currency of the last loaded ads. */
    var rewardType: AORewardType?
    val sortTypes: Flow<List<AOSortType>>
    fun clear()
    fun clearPlacementDisplayGroup()
    suspend fun getTabs(filter: String): Result<List<AOTab>>
    /** The cached ads of [adIds], in cache order. */
    suspend fun getNativeAds(filter: String, adIds: List<Int>): List<AdData>
    /** The ads of the placements, each group's header before its ads. */
    suspend fun getPlacements(groupId: String?, filter: String, displayGroup: Int, forceRefresh: Boolean): List<ListData<AOAd>>
    suspend fun getTotalValidRewards(): Int
    fun isPassedTargetPackages(packageNames: String): Boolean
}
