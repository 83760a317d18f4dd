/*
 * Serializable tag list with its last-update Date, which needs a contextual serializer registered.
 */
package co.vellezo.offerwall.core.data.dto

import java.util.Date
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
internal data class TagsData(
    val tags: List<TagData>,
    @Contextual
    val lastUpdatedAt: Date,
)
