/*
 * Serializable payload grouping ads, reward types, tabs and an optional click URL.
 */
package co.vellezo.offerwall.core.data.dto

import kotlinx.serialization.Serializable

/**
 * Absent fields decode to defaults, so rewardTypes still holds one default RewardTypeData.
 */
@Serializable
internal data class AdsData(
    val ads: List<AdData> = listOf(),
    val rewardTypes: List<RewardTypeData> = listOf(RewardTypeData()),
    val tabs: List<TabData> = listOf(),
    val clkUrl: String? = null
)
