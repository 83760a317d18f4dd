package co.vellezo.offerwall.core.data.dto

import kotlinx.serialization.Serializable

/**
 * One impression in the upload: the item id and where it was seen (tab and tag, or inventory).
 */
@Serializable
data class ImpressionItemData(
    val impressionItemId: Int,
    val tabSlug: String? = null,
    val tagSlug: String? = null,
    val inventory: String? = null,
)
