/*
 * Missing age bounds default to Int extremes, so that side stays unbounded.
 */
package co.vellezo.offerwall.core.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class TargetAgeData(
    val from: Int = Int.MIN_VALUE,
    val to: Int = Int.MAX_VALUE,
)
