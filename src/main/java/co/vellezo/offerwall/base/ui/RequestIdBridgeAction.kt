package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest
import co.vellezo.offerwall.web.ext.aoToSingleBridgeResult
import kotlinx.serialization.json.JsonObject

/**
 * Bridge Action : requestId
 */
internal class RequestIdBridgeAction(
    private val owner: AppBridgeGroup,
) : suspend (AOBridgeRequest) -> JsonObject? {
    /**
     * Returns the owner's requestId, wrapped as a single bridge result under the key
     * "requestId".
     */
    override suspend operator fun invoke(request: AOBridgeRequest): JsonObject? {
        val requestId = owner.requestId()
        return requestId.aoToSingleBridgeResult("requestId")
    }
}
