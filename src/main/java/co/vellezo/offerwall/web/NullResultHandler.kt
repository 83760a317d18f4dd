/*
 * A bridge handler that ignores the request and always returns null as its response payload.
 */
package co.vellezo.offerwall.web

import co.vellezo.offerwall.web.data.AOBridgeRequest
import kotlinx.serialization.json.JsonObject

/**
 * 요청만 받고 아무 값도 반환하지 않는(null) 핸들러
 */
internal class NullResultHandler : suspend (AOBridgeRequest) -> JsonObject? {
    override suspend fun invoke(request: AOBridgeRequest): JsonObject? {
        return null
    }
}
