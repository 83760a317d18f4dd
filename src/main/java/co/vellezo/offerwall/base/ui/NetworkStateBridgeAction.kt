/*
 * Bridge action that ignores the request and returns the device network state as a single result
 * keyed networkState.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest
import co.vellezo.offerwall.web.ext.aoToSingleBridgeResult

internal class NetworkStateBridgeAction(private val bridge: DeviceBridgeGroup) {
    suspend operator fun invoke(request: AOBridgeRequest) =
        bridge.getNetworkState().aoToSingleBridgeResult("networkState")

}
