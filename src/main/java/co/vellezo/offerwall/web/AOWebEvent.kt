/*
 * Native-to-page events: encodes an AOWebRequest {group, action, data} and hands it to the page
 * through window.handleNativeMessage.
 */
package co.vellezo.offerwall.web

import co.vellezo.offerwall.web.data.AOWebRequest
import co.vellezo.offerwall.web.view.AOWebView
import kotlinx.serialization.json.JsonElement

internal class AOWebEvent(private val webView: AOWebView) {
    fun send(group: String, action: String, data: JsonElement?) {
        val payload = json.encodeToString(AOWebRequest.serializer(), AOWebRequest(group, action, data))
        webView.sendJavascript("window.handleNativeMessage($payload)")
    }
}
