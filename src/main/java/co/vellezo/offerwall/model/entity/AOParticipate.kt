/*
 * Participation data: a click key, a landing URL and an optional completion delay time.
 */
package co.vellezo.offerwall.model.entity

data class AOParticipate(
    val clickKey: String,
    val landingUrl: String,
    val completeDelayTime: Int?
)
