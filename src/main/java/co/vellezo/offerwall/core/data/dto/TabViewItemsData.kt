/*
 * Deserializes a tab-view item, with every field nullable, and converts it into an AOBrand.
 */
package co.vellezo.offerwall.core.data.dto

import co.vellezo.offerwall.model.entity.AOBrand
import kotlinx.serialization.Serializable

@Serializable
internal data class TabViewItemsData(
    val mainImage: String?,
    val mainImageAlt: String?,
    val iconImage: String?,
    val iconImageAlt: String?,
    val title: String?,
    val description: String?
) {

    /**
     * The two alt-text fields are left out; AOBrand gets main image, icon, title and description,
     * in that order.
     */
    fun toEntity() = AOBrand(mainImage, iconImage, title, description)
}
