/*
 * The reward currency: id, display name and unit.
 */
package co.vellezo.offerwall.model.entity

data class AORewardType(
    val id: Int,
    val name: String,
    val unit: String
)
