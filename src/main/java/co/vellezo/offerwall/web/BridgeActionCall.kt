/*
 * Calls a bridge handler with the request's data as params and reports the outcome through the
 * group under the request id and this action name. A returned value, including null, goes to
 * success, and any Exception goes to error.
 */
package co.vellezo.offerwall.web

import co.vellezo.offerwall.web.data.AOBridgeError
import co.vellezo.offerwall.web.data.AOBridgeRequest
import kotlinx.serialization.json.JsonObject

/**
 * 요청의 data 로 핸들러를 호출하고, 결과를 success 로, 예외를 error 로 응답한다.
 */
internal class BridgeActionCall(
    private val handler: suspend (AOBridgeRequest, JsonObject?) -> JsonObject?,
    private val group: AOBridgeGroup,
    private val actionName: String,
    private val errorMapper: ((Exception) -> AOBridgeError?)?,
) : suspend (AOBridgeRequest) -> Any? {

    override suspend fun invoke(request: AOBridgeRequest): Any? {
        return try {
            // If data is null, the params-required wrappers throw IllegalArgumentException, and
            // the catch below turns that into an error response.
            val params = request.data
            val response = handler(request, params)
            group.success(request.requestId, actionName, response)
        } catch (err: Exception) {
            // 매퍼가 없거나 null 을 반환하면 기본 에러 payload 를 사용한다.
            val errorPayload = errorMapper?.invoke(err) ?: group.defaultBridgeErrorPayload(err)
            group.error(request.requestId, actionName, errorPayload.message, errorPayload.code)
        }
    }
}
