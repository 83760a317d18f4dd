/*
 * Wraps a handler that needs non-null params, rejecting a call without params before the handler
 * runs.
 */
package co.vellezo.offerwall.web

import co.vellezo.offerwall.web.data.AOBridgeRequest
import kotlinx.serialization.json.JsonObject

/**
 * params 가 없으면 [actionName] 을 담은 [IllegalArgumentException] 을 던지고,
 * 있으면 핸들러를 호출해 결과를 반환한다.
 */
internal class NamedParamsRequiredHandler(
    private val actionName: String,
    private val handler: suspend (AOBridgeRequest, JsonObject) -> JsonObject?
) : suspend (AOBridgeRequest, JsonObject?) -> JsonObject? {

    override suspend fun invoke(request: AOBridgeRequest, params: JsonObject?): JsonObject? {
        if (params == null) {
            // With actionName "showAlert", the message reads "showAlert params is required".
            throw IllegalArgumentException("$actionName params is required")
        }
        // Past the null check, params is smart-cast to a non-null JsonObject.
        return handler(request, params)
    }
}
