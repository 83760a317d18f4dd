/*
 * Serializable popup image entry, extending PopupRequest, with an id, landing URL, priority, image
 * and alt text.
 */
package co.vellezo.offerwall.base.ui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("co.vellezo.offerwall.base.ui.web.req.PopupRequest.Image")
internal data class Image(
    val id: Int,
    val landingUrl: String,
    val priority: Float,
    val popupImage: String,
    val popupImageAlt: String,
) : PopupRequest()
