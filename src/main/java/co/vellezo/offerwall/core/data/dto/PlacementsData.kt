/*
 * Serializable wrapper that holds a list of PlacementData entries under one placements field.
 */
package co.vellezo.offerwall.core.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class PlacementsData(
    val placements: List<PlacementData>
)
