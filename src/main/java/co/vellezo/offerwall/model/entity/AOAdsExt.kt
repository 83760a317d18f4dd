/*
 * Reward total of a list of ads.
 */
package co.vellezo.offerwall.model.entity

/**
 * Sum of the rewards still to earn: uncompleted, call to action enabled, normal status.
 */
fun List<AOAd>.aoGetTotalReward(): Int = filter(TotalRewardAdFilter()).sumOf { it.reward }
