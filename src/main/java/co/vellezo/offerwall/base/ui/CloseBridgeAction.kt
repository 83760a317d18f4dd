package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest

/**
 * Runs the group's close callback for each bridge request without reading the request.
 */
internal class CloseBridgeAction(
    private val owner: AppBridgeGroup
) : suspend (AOBridgeRequest) -> Unit {
    override suspend fun invoke(
        request: AOBridgeRequest
    ) {
        owner.close.invoke()
    }
}
