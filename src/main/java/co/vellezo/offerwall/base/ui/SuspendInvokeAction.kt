package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest

internal class SuspendInvokeAction(private val target: BridgeMethodHost) {
    /**
     * The request is ignored; only the target's action runs and nothing is returned.
     */
    suspend operator fun invoke(request: AOBridgeRequest) {
        target.dismissProgress()
    }
}
