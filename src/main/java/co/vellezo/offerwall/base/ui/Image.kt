/*
 * Serializable popup image entry, extending ImageBase, with an id, landing URL, priority, image
 * and alt text.
 */
package co.vellezo.offerwall.base.ui

import kotlinx.serialization.Serializable

@Serializable
internal data class Image(
    val id: Int,
    val landingUrl: String,
    val priority: Float,
    val popupImage: String,
    val popupImageAlt: String,
) : ImageBase()
