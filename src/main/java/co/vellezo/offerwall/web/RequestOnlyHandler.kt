/*
 * Adapts a request-only handler that returns nothing to the request-plus-params handler shape,
 * ignoring params and always answering null.
 */
package co.vellezo.offerwall.web

import co.vellezo.offerwall.web.data.AOBridgeRequest
import kotlinx.serialization.json.JsonObject

/**
 * 요청만 받는 핸들러를 호출하고 null 을 반환한다.
 */
internal class RequestOnlyHandler(
    private val handler: suspend (AOBridgeRequest) -> Unit
) : suspend (AOBridgeRequest, JsonObject?) -> JsonObject? {

    override suspend fun invoke(request: AOBridgeRequest, params: JsonObject?): JsonObject? {
        handler(request)
        return null
    }
}
