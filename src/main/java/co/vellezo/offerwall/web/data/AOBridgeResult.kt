/*
 * Serializable reply that echoes a request's id, group and action, and adds a status and a JSON
 * payload; the companion factories build the success and error forms.
 */
package co.vellezo.offerwall.web.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

@Serializable
internal data class AOBridgeResult(
    val requestId: String,
    val group: String,
    val action: String,
    val status: AOResultStatus,
    val data: JsonElement?,
) {
    companion object {
        fun success(
            requestId: String,
            group: String,
            action: String,
            data: JsonElement? = null
        ): AOBridgeResult {
            // The data goes through unchanged, and it stays null when the caller leaves it out.
            return AOBridgeResult(requestId, group, action, AOResultStatus.SUCCESS, data)
        }

        fun error(
            requestId: String,
            group: String,
            action: String,
            message: String,
            code: Int? = null
        ): AOBridgeResult {
            return AOBridgeResult(
                requestId,
                group,
                action,
                AOResultStatus.ERROR,
                buildJsonObject {
                    put("message", message)
                    if (code != null) put("code", code)
                }
            )
        }
    }
}
