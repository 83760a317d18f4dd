/*
 * A popup: an image or an ad card, sharing an id, a landing URL and a priority. Parcelable, as it
 * travels in intents and saved state.
 */
package co.vellezo.offerwall.model.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class AOPopup : Parcelable {
    abstract val id: Int
    abstract val landingUrl: String
    abstract val priority: Float

    @Parcelize
    data class Image(
        override val id: Int,
        override val landingUrl: String,
        override val priority: Float,
        val popupImage: String,
        val popupImageAlt: String
    ) : AOPopup()

    @Parcelize
    data class Ad(
        override val id: Int,
        override val landingUrl: String,
        override val priority: Float,
        val buttonText: String,
        val title: String,
        val subtitle: String,
        val thumbImage: String
    ) : AOPopup()
}
