/*
 * Bridge handler of Ui.showPopup: decodes the page's "popups" array of PopupRequest items (an ad
 * or an image, told apart by "type") and hands them to the host as AOPopup values.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.model.entity.AOPopup
import co.vellezo.offerwall.web.data.AOBridgeRequest
import co.vellezo.offerwall.web.ext.aoJson
import co.vellezo.offerwall.web.ext.aoToValueJsonArray
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonObject

@OptIn(InternalSerializationApi::class)
internal class ShowPopupBridgeHandler(private val host: UiBridgeGroup) :
    suspend (AOBridgeRequest, JsonObject) -> Unit {
    override suspend fun invoke(request: AOBridgeRequest, params: JsonObject) {
        val popups = aoJson.decodeFromJsonElement(
            ListSerializer(PopupRequestSerializerProvider()),
            params.aoToValueJsonArray("popups")
        )
        host.showPopup(popups.map { it.toAOPopup() })
    }
}

internal fun PopupRequest.toAOPopup(): AOPopup = when (this) {
    is PopupAd -> AOPopup.Ad(id, landingUrl, priority, buttonText, title, subtitle, thumbImage)
    is Image -> AOPopup.Image(id, landingUrl, priority, popupImage, popupImageAlt)
}
