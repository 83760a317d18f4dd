/*
 * Runs a participate request from the bridge for one ad, then suspends until the registry reports
 * success, failure or cancellation through the callbacks.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.AOParticipateResultRegistry
import co.vellezo.offerwall.web.data.AOBridgeRequest
import co.vellezo.offerwall.web.ext.aoToValueInt

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.JsonObject

internal class ParticipateBridgeHandler(private val owner: ApiBridgeGroup) {
    suspend fun handle(request: AOBridgeRequest, data: JsonObject) {
        val adId = data.aoToValueInt("adId")

        // Only one participation may be pending at a time; a second call throws
        // IllegalStateException before registering anything.
        if (AOParticipateResultRegistry.isParticipateInProgress) {
            error("Participate request is already in progress.")
        }

        suspendCancellableCoroutine { continuation ->
            AOParticipateResultRegistry.register(
                ParticipateSuccessCallback(continuation),
                ParticipateFailureCallback(continuation),
                ParticipateCancelCallback(continuation)
            )
            continuation.invokeOnCancellation(CancelHandlers.instance)

            // Called after registration, so a result that arrives at once still finds its
            // callbacks.
            owner.participate(adId)
        }
    }
}
