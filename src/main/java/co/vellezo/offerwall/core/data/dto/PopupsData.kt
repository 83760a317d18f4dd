/*
 * Serializable wrapper whose only field is the required list of popup entries.
 */
package co.vellezo.offerwall.core.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class PopupsData(
    val popups: List<PopupData>
)
