/*
 * Wraps a single ad id; adId has no default, so JSON input must include it.
 */
package co.vellezo.offerwall.core.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class FindChildAdData(
    val adId: Int
)
