package co.vellezo.offerwall.core.data.enums

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * How a popup shows: its own image, or the matching ad's resources. Sent as an int code.
 */
@Serializable(with = PopupDisplayTypeData.Serializer::class)
enum class PopupDisplayTypeData(val value: Int) {
    NONE(0),
    POPUP_IMAGE_ONLY(1),
    AD_RESOURCE(2),
    ;

    internal object Serializer : KSerializer<PopupDisplayTypeData> by IntCodeSerializer("PopupDisplayTypeData", entries, NONE, { it.value })
}
