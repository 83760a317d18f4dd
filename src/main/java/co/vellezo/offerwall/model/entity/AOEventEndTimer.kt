/*
 * Pairs an event end-time string with an optional timer name.
 */
package co.vellezo.offerwall.model.entity

data class AOEventEndTimer(
    val timerTime: String,
    val timerName: String?
)
