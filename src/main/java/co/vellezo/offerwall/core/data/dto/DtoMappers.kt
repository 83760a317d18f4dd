package co.vellezo.offerwall.core.data.dto

import co.vellezo.offerwall.model.entity.AOTag

internal fun AOTag.toDto() = TagData(id, name, slug)

/**
 * The reward type with the highest priority; the default one when the list is empty.
 */
internal fun List<RewardTypeData>.getRewardTypeData(): RewardTypeData = maxByOrNull { it.priority } ?: RewardTypeData()
