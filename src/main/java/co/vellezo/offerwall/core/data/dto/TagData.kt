/*
 * Deserializes a tag and copies it into an AOTag.
 */
package co.vellezo.offerwall.core.data.dto

import co.vellezo.offerwall.model.entity.AOTag
import kotlinx.serialization.Serializable

@Serializable
internal data class TagData(
    val id: Int,
    val name: String,
    val slug: String,
) {
    /**
     * Passes arguments by position in id, name, slug order.
     */
    internal fun toEntity() = AOTag(id, name, slug)
}
