package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest
import co.vellezo.offerwall.web.ext.aoToSingleBridgeResult

/**
 * Bridge Action : requestId
 */
class RequestIdBridgeAction(
    private val owner: BridgeRequestHandler2,
) : suspend (AOBridgeRequest) -> Any? {
    /**
     * Returns the web view model's requestId, wrapped as a single bridge result under the key
     * "requestId".
     */
    override suspend operator fun invoke(request: AOBridgeRequest): Any? {
        val requestId = owner.controller.activity.webViewModel.requestId
        return requestId.aoToSingleBridgeResult("requestId")
    }
}
