/*
 * Serializable reward type whose defaults let it decode when any field is absent.
 */
package co.vellezo.offerwall.core.data.dto

import co.vellezo.offerwall.model.entity.AORewardType
import kotlinx.serialization.Serializable

@Serializable
internal data class RewardTypeData(
    val id: Int = 0,
    val name: String = "리워드",
    val priority: Int = 0,
    val unit: String = ""
) {
    /**
     * Passes id, name and unit by position to the entity; priority is dropped.
     */
    fun toEntity(): AORewardType {
        return AORewardType(
            id,
            name,
            unit
        )
    }
}
