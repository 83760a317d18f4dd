/*
 * Holds one popup record from serialized data and turns it into one of two popup entities: an ad
 * popup that takes its title, subtitle and thumbnail from a given ad, or an image popup. Both
 * conversions take the landing URL as an argument rather than reading the stored field.
 */
package co.vellezo.offerwall.core.data.dto

import co.vellezo.offerwall.core.data.enums.PopupDisplayTypeData
import co.vellezo.offerwall.core.data.enums.ShowStatusData
import co.vellezo.offerwall.model.entity.AOAd
import co.vellezo.offerwall.model.entity.AOPopup
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * When these fields are absent from the input, the display type and show status fall back to NONE
 * and campaignId falls back to null.
 */
@Serializable
data class PopupData(
    val id: Int,
    val buttonText: String?,
    val campaignId: Int? = null,
    val landingUrl: String,
    val popupDisplayTypeId: PopupDisplayTypeData = PopupDisplayTypeData.NONE,
    val popupImageAlt: String?,
    val popupImage: String?,
    @Contextual
    val priority: Float,
    val showStatus: ShowStatusData = ShowStatusData.NONE,
) {
    /**
     * A null or empty buttonText is replaced with a fixed default label, so the ad popup always
     * gets a non-empty button text.
     */
    internal fun toAdEntity(ad: AOAd, landingUrl: String) = AOPopup.Ad(
        id = id,
        landingUrl = landingUrl,
        priority = priority,
        buttonText = if (buttonText.isNullOrEmpty()) "참여하러 가기" else buttonText,
        title = ad.title,
        subtitle = ad.subtitleWithoutRewardName,
        thumbImage = ad.thumbImage,
    )

    /**
     * A null image or alt text becomes an empty string, so the image popup never receives null for
     * either.
     */
    internal fun toImageEntity(landingUrl: String) = AOPopup.Image(
        id = id,
        landingUrl = landingUrl,
        priority = priority,
        popupImage = popupImage.orEmpty(),
        popupImageAlt = popupImageAlt.orEmpty(),
    )
}
