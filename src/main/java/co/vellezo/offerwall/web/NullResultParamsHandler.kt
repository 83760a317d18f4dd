/*
 * A two-argument bridge handler that ignores both the request and params and always returns null.
 */
package co.vellezo.offerwall.web

import co.vellezo.offerwall.web.data.AOBridgeRequest
import kotlinx.serialization.json.JsonObject

/**
 * [AOBridgeRequest] 와 params의 [JsonObject]값을 받고 아무 값도 반환하지 않는(null) 핸들러
 */
internal class NullResultParamsHandler : suspend (AOBridgeRequest, JsonObject?) -> JsonObject? {
    override suspend fun invoke(request: AOBridgeRequest, params: JsonObject?): JsonObject? {
        return null
    }
}
