/*
 * The Device group's advertising-id actions: each asks the group's getter and answers with its
 * value as a single result.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest
import co.vellezo.offerwall.web.ext.aoToSingleBridgeResult
import kotlinx.serialization.json.JsonObject

/** {advertisingId}: null when no id could be read. */
internal class GetAdvertisingIdAction(private val group: DeviceBridgeGroup) : suspend (AOBridgeRequest) -> JsonObject? {
    override suspend fun invoke(request: AOBridgeRequest) =
        group.getAdvertisingId().aoToSingleBridgeResult("advertisingId")
}

/** {isLimitAdTrackingEnabled}. */
internal class IsLimitAdTrackingAction(private val group: DeviceBridgeGroup) : suspend (AOBridgeRequest) -> JsonObject? {
    override suspend fun invoke(request: AOBridgeRequest) =
        group.isLimitAdTrackingEnabled().aoToSingleBridgeResult("isLimitAdTrackingEnabled")
}
