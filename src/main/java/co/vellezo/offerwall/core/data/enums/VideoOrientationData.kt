/*
 * Maps the servers' lowercase orientation strings onto this enum through SerialName, and toEntity
 * turns each value into the public AOVideoOrientation of the same name.
 */
package co.vellezo.offerwall.core.data.enums

import co.vellezo.offerwall.model.enums.AOVideoOrientation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Video orientation as the servers write it: "portrait" or "landscape".
 */
@Serializable
internal enum class VideoOrientationData {
    @SerialName("portrait")
    PORTRAIT,

    @SerialName("landscape")
    LANDSCAPE,
    ;

    fun toEntity(): AOVideoOrientation = when (this) {
        PORTRAIT -> AOVideoOrientation.PORTRAIT
        LANDSCAPE -> AOVideoOrientation.LANDSCAPE
    }
}
