package co.vellezo.offerwall.core.data.enums

import co.vellezo.offerwall.model.enums.AOLandingType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Where an ad's landing opens, sent as an int code; unknown codes open externally.
 */
@Serializable(with = LandingTypeData.Serializer::class)
internal enum class LandingTypeData(val value: Int) {
    EXTERNAL(1),
    IN_APP_BROWSER(2),
    ;

    object Serializer : KSerializer<LandingTypeData> by IntCodeSerializer("LandingTypeData", entries, EXTERNAL, { it.value })

    fun toEntity(): AOLandingType = when (this) {
        EXTERNAL -> AOLandingType.EXTERNAL
        IN_APP_BROWSER -> AOLandingType.IN_APP_BROWSER
    }
}
