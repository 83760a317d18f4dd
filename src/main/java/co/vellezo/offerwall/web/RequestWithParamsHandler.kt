/*
 * Adapts a request-only handler to the request-plus-params handler shape used by the other bridge
 * wrappers.
 */
package co.vellezo.offerwall.web

import co.vellezo.offerwall.web.data.AOBridgeRequest
import kotlinx.serialization.json.JsonObject

/**
 * [AOBridgeRequest] 만 받는 핸들러를 [AOBridgeRequest] 와 params의 [JsonObject]값을 받는 형태로 감싼다.
 * params 는 무시된다.
 */
internal class RequestWithParamsHandler(
    private val handler: suspend (AOBridgeRequest) -> JsonObject?
) : suspend (AOBridgeRequest, JsonObject?) -> JsonObject? {

    override suspend fun invoke(request: AOBridgeRequest, params: JsonObject?): JsonObject? {
        // params is discarded here, and the wrapped handler's result passes through unchanged.
        return handler(request)
    }
}
