/*
 * Serializable pair of optional event start and end timers, converted into an AOTimers entity.
 */
package co.vellezo.offerwall.core.data.dto

import co.vellezo.offerwall.model.entity.AOTimers
import kotlinx.serialization.Serializable

@Serializable
internal data class TimersData(
    val eventStartTimer: EventStartTimerData? = null,
    val eventEndTimer: EventEndTimerData? = null
) {
    /**
     * An absent timer is passed on to AOTimers as null.
     */
    internal fun toEntity(): AOTimers {
        return AOTimers(
            eventStartTimer?.toEntity(),
            eventEndTimer?.toEntity()
        )
    }
}
