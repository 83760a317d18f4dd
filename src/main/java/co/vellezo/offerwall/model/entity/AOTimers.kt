/*
 * The optional event start and end timers of an ad.
 */
package co.vellezo.offerwall.model.entity

data class AOTimers(
    val eventStartTimer: AOEventStartTimer?,
    val eventEndTimer: AOEventEndTimer?
)
