package co.vellezo.offerwall.core.data.enums

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * How a banner shows: its own image, or the matching ad's resources. Sent as an int code.
 */
@Serializable(with = BannerDisplayTypeData.Serializer::class)
internal enum class BannerDisplayTypeData(val value: Int) {
    NONE(0),
    BANNER_IMAGE_ONLY(1),
    AD_RESOURCE(2),
    ;

    object Serializer : KSerializer<BannerDisplayTypeData> by IntCodeSerializer("BannerDisplayTypeData", entries, NONE, { it.value })
}
