/*
 * The page-to-native bridge: decodes each message the page posts through
 * window.Android.receiveMessage, runs the named group's action on the web view's scope and sends
 * every result back through window.handleNativeMessage.
 */
package co.vellezo.offerwall.web

import co.vellezo.offerwall.common.log.AOLogger
import co.vellezo.offerwall.web.data.AOBridgeRequest
import co.vellezo.offerwall.web.data.AOBridgeResult
import co.vellezo.offerwall.web.view.AOWebView
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

internal class AOBridge(private val webView: AOWebView) {

    private val groups = HashMap<String, AOBridgeGroup>()

    /**
     * A group registered under a name already taken replaces the earlier one.
     */
    fun registerGroups(list: List<AOBridgeGroup>) {
        list.forEach { group ->
            group.bridge = this
            groups[group.name] = group
        }
    }

    /**
     * Called on the JavaScript bridge thread. Messages that cannot be decoded, and unknown groups or
     * actions, are answered with an ERROR result so the page does not wait forever.
     */
    fun processMessage(message: String) {
        val obj = runCatching { json.parseToJsonElement(message).jsonObject }.getOrNull()
        val request = obj?.let { runCatching { json.decodeFromJsonElement<AOBridgeRequest>(it) }.getOrNull() }
        if (request == null) {
            AOLogger.e("Bridge message could not be decoded: $message")
            send(AOBridgeResult.error(obj.text("requestId"), obj.text("group"), obj.text("action"), "invalid message"))
            return
        }
        val call = groups[request.group]?.action(request.action)
        if (call == null) {
            send(
                AOBridgeResult.error(
                    request.requestId, request.group, request.action,
                    "unknown action: ${request.group}.${request.action}"
                )
            )
            return
        }
        webView.scope.launch { call(request) }
    }

    fun send(result: AOBridgeResult) {
        val payload = json.encodeToString(AOBridgeResult.serializer(), result)
        webView.scope.launch { webView.sendJavascript("window.handleNativeMessage($payload)") }
    }

    private fun JsonObject?.text(key: String): String = (this?.get(key) as? JsonPrimitive)?.content.orEmpty()
}
