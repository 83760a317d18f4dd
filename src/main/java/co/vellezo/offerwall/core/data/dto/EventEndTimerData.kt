/*
 * Serializable end-timer record that is turned into the AOEventEndTimer entity by copying its
 * fields.
 */
package co.vellezo.offerwall.core.data.dto

import co.vellezo.offerwall.model.entity.AOEventEndTimer
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to the defaults: an empty timerTime and a null timerName.
 */
@Serializable
internal data class EventEndTimerData(
    val timerTime: String = "",
    val timerName: String? = null
) {
    fun toEntity(): AOEventEndTimer =
        AOEventEndTimer(timerTime = timerTime, timerName = timerName)
}
