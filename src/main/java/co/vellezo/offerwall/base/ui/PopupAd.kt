/*
 * Serializable popup ad record, one of the PopupRequest subtypes, with a hand-written string form.
 */
package co.vellezo.offerwall.base.ui

import kotlinx.serialization.Serializable

@Serializable(with = PopupRequestAdSerializer::class)
data class PopupAd(
    val id: Int,
    val landingUrl: String,
    val priority: Float,
    val buttonText: String,
    val title: String,
    val subtitle: String,
    val thumbImage: String
) : PopupRequest() {
    /**
     * The string form labels the record Ad and lists every field, so logs show PopupAd values
     * under that name.
     */
    override fun toString(): String =
        "Ad(id=$id, landingUrl=$landingUrl, priority=$priority, buttonText=$buttonText, title=$title" +
            ", subtitle=$subtitle, thumbImage=$thumbImage)"
}
