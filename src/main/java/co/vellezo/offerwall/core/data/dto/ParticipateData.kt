/*
 * Holds a serializable payload of a click key, landing URL and optional delay, and converts it
 * into an AOParticipate entity.
 */
package co.vellezo.offerwall.core.data.dto

import co.vellezo.offerwall.model.entity.AOParticipate
import kotlinx.serialization.Serializable

@Serializable
internal data class ParticipateData(
    val clickKey: String,
    val landingUrl: String,
    val completeDelayTime: Int?
) {
    /**
     * Copies each field unchanged, so a null completeDelayTime stays null.
     */
    internal fun toEntity(): AOParticipate {
        return AOParticipate(
            clickKey = clickKey,
            landingUrl = landingUrl,
            completeDelayTime = completeDelayTime
        )
    }
}
