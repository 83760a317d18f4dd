/*
 * Serializable start-timer record that is turned into the AOEventStartTimer entity by copying all
 * three fields.
 */
package co.vellezo.offerwall.core.data.dto

import co.vellezo.offerwall.model.entity.AOEventStartTimer
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to an empty timerTime and a null timerName and alertMessage.
 */
@Serializable
internal data class EventStartTimerData(
    val timerTime: String = "",
    val timerName: String? = null,
    val alertMessage: String? = null
) {
    internal fun toEntity(): AOEventStartTimer =
        AOEventStartTimer(
            timerTime = timerTime,
            timerName = timerName,
            alertMessage = alertMessage
        )
}
