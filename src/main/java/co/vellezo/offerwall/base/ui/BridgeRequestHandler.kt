package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest

/**
 * Runs the owner's action for each bridge request without reading the request.
 */
internal class BridgeRequestHandler(
    private val owner: BridgeRequestHandler2
) : suspend (AOBridgeRequest) -> Unit {
    override suspend fun invoke(
        request: AOBridgeRequest
    ) {
        owner.action.invoke()
    }
}
