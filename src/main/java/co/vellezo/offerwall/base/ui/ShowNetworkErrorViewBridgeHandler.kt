/*
 * Bridge handler that ignores the request and has the host show its network error view.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest

internal class ShowNetworkErrorViewBridgeHandler(private val host: UiBridgeGroup) : suspend (AOBridgeRequest) -> Unit {
    override suspend operator fun invoke(request: AOBridgeRequest) {
        host.showNetworkErrorView()
    }
}
