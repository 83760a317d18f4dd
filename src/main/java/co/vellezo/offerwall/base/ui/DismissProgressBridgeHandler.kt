/*
 * Bridge handler that ignores the request and dismisses the UI group's progress indicator.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest

internal class DismissProgressBridgeHandler(private val target: UiBridgeGroup) {
    suspend operator fun invoke(request: AOBridgeRequest) {
        target.dismissProgress()
    }
}
