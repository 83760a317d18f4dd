/*
 * Handles the close bridge call by showing the host's progress indicator, and returns nothing.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest

internal class CloseBridgeHandler(private val owner: BridgeMethodHost) {
    suspend fun handle(request: AOBridgeRequest) {
        owner.showProgress()
    }
}
