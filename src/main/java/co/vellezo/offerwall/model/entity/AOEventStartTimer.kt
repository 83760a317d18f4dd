/*
 * An event start-time string with an optional timer name and alert message.
 */
package co.vellezo.offerwall.model.entity

data class AOEventStartTimer(
    val timerTime: String,
    val timerName: String?,
    val alertMessage: String?
)
