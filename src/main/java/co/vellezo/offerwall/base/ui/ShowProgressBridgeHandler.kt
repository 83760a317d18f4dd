/*
 * Handles the showProgress bridge call by showing the host's progress indicator, and returns nothing.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest

internal class ShowProgressBridgeHandler(private val owner: UiBridgeGroup) {
    suspend fun handle(request: AOBridgeRequest) {
        owner.showProgress()
    }
}
