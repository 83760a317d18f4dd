/*
 * Serializable participation result with a click key, a landing URL and a nullable delay.
 */
package co.vellezo.offerwall.base.ui

import kotlinx.serialization.Serializable

@Serializable
data class RequestParticipateResult(
    val clickKey: String,
    val landingUrl: String,
    val completeDelayTime: Int?
)
