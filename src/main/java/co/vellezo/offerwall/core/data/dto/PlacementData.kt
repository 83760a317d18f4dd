/*
 * Serializable placement with a name, a slug and its list of AdData entries.
 */
package co.vellezo.offerwall.core.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class PlacementData(
    val name: String,
    val slug: String,
    val ads: List<AdData>
)
