/*
 * Deserializes a tab description and turns it into an AOTab, attaching a list of ads supplied by
 * the caller. Missing tags, display type or view items default to no tags, NORMAL and null.
 */
package co.vellezo.offerwall.core.data.dto

import co.vellezo.offerwall.core.data.enums.AdListDisplayTypeIdData
import co.vellezo.offerwall.model.entity.AOAd
import co.vellezo.offerwall.model.entity.AOTab
import co.vellezo.offerwall.model.entity.AOTag
import kotlinx.serialization.Serializable

@Serializable
internal data class TabData(
    val id: Int,
    val name: String,
    val slug: String,
    val tags: List<TagData> = emptyList(),
    val adListDisplayTypeId: AdListDisplayTypeIdData = AdListDisplayTypeIdData.NORMAL,
    val viewItems: TabViewItemsData? = null
) {

    /**
     * The same ads list is attached to whichever variant is returned.
     */
    internal fun toEntity(ads: List<AOAd>): AOTab {
        val tagEntities: List<AOTag> = tags.map { it.toEntity() }
        // The Normal variant is built up front because it is the fallback in every case that does
        // not yield a Brand.
        val normal: AOTab = AOTab.Normal(
            id = id,
            name = name,
            slug = slug,
            tags = tagEntities,
            ads = ads,
        )
        // A Brand tab is returned only if viewItems is non-null and the display type is not
        // NORMAL; for example, BRAND with null viewItems yields Normal.
        return viewItems?.takeIf { adListDisplayTypeId != AdListDisplayTypeIdData.NORMAL }?.let { viewItems ->
            when (adListDisplayTypeId) {
                AdListDisplayTypeIdData.NORMAL -> normal
                AdListDisplayTypeIdData.BRAND -> AOTab.Brand(
                    id = id,
                    name = name,
                    slug = slug,
                    tags = tagEntities,
                    ads = ads,
                    brand = viewItems.toEntity(),
                )
            }
        } ?: normal
    }
}
