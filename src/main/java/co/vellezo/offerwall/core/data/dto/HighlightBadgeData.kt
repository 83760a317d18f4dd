/*
 * Decodes a highlight badge's color and text from JSON and maps them unchanged to
 * AOHighlightBadge.
 */
package co.vellezo.offerwall.core.data.dto

import co.vellezo.offerwall.model.entity.AOHighlightBadge
import kotlinx.serialization.Serializable

@Serializable
internal data class HighlightBadgeData(
    val color: String,
    val text: String,
) {
    fun toEntity() = AOHighlightBadge(color, text)
}
