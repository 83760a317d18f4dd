/*
 * Holds one decoded banner record and converts it into either an ad banner or an image banner
 * entity. Both conversions take the landing URL as an argument instead of reading the stored
 * landingUrl field, and copy id and priority over unchanged.
 */
package co.vellezo.offerwall.core.data.dto

import co.vellezo.offerwall.core.data.enums.BannerDisplayTypeData
import co.vellezo.offerwall.core.data.enums.ShowStatusData
import co.vellezo.offerwall.model.entity.AOAd
import co.vellezo.offerwall.model.entity.AOBanner
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
internal data class BannerData(
    val id: Int,
    val backgroundColor: String,
    val bannerDisplayTypeId: BannerDisplayTypeData = BannerDisplayTypeData.NONE,
    val bannerImage: String? = null,
    val bannerImageAlt: String? = null,
    val campaignId: Int? = null,
    val landingUrl: String,
    @Contextual val priority: Float,
    val showStatus: ShowStatusData = ShowStatusData.NONE,
) {
    /**
     * Visual text comes from the given ad, not from this banner; a null ad icon becomes an empty
     * string.
     */
    fun toAdEntity(ad: AOAd, landingUrl: String): AOBanner.Ad {
        return AOBanner.Ad(
            id,
            landingUrl,
            priority,
            ad.iconImage.orEmpty(),
            ad.title,
            ad.subtitleWithoutRewardName,
        )
    }

    /**
     * A null image or alt text becomes an empty string, so the image entity never receives nulls.
     */
    fun toImageEntity(landingUrl: String): AOBanner.Image {
        return AOBanner.Image(
            id,
            landingUrl,
            priority,
            bannerImage.orEmpty(),
            bannerImageAlt.orEmpty(),
            backgroundColor,
        )
    }
}
