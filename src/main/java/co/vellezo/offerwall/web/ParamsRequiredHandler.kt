/*
 * Adapts a handler that needs params and returns nothing to the nullable-params handler shape,
 * always answering null.
 */
package co.vellezo.offerwall.web

import co.vellezo.offerwall.web.data.AOBridgeRequest
import kotlinx.serialization.json.JsonObject

/**
 * params의 [JsonObject]값을 받는 핸들러를 호출하고 null 을 반환한다.
 * params 가 없으면 [IllegalArgumentException] 을 던진다.
 */
internal class ParamsRequiredHandler(
    private val handler: suspend (AOBridgeRequest, JsonObject) -> Unit
) : suspend (AOBridgeRequest, JsonObject?) -> JsonObject? {

    override suspend fun invoke(request: AOBridgeRequest, params: JsonObject?): JsonObject? {
        if (params == null) {
            // Unlike NamedParamsRequiredHandler, this message does not name the action.
            throw IllegalArgumentException("params is required")
        }
        handler(request, params)
        return null
    }
}
