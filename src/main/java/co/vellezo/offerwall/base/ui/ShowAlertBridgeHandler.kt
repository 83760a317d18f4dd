/*
 * Turns a callback-style alert on UiBridgeGroup into a suspending call. invoke reads two
 * payload strings, hands the host a cancellable continuation wrapped in ResumeContinuationAction,
 * and returns once that continuation yields a Boolean.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest
import co.vellezo.offerwall.web.ext.aoToSingleBridgeResult
import co.vellezo.offerwall.web.ext.aoToValueString
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.JsonObject

/**
 * 웹에서 전달받은 message, positiveButtonText로 다이얼로그를 노출하고
 * 그 결과를 "result" 값으로 웹에 응답
 */
internal class ShowAlertBridgeHandler(private val host: UiBridgeGroup) {
    suspend operator fun invoke(
        req: AOBridgeRequest,
        payload: JsonObject,
    ): JsonObject {
        val message = payload.aoToValueString("message")
        val positiveButtonText = payload.aoToValueString("positiveButtonText")

        // Suspends until the continuation receives a Boolean; if the coroutine is cancelled first,
        // invoke throws CancellationException.
        val result = suspendCancellableCoroutine<Boolean> { cont ->
            try {
                host.showAlert(
                    message,
                    positiveButtonText,
                    ResumeContinuationAction(cont),
                )
            } catch (t: Exception) {
                // An exception from showAlert resumes the continuation with that exception, so
                // invoke rethrows it instead of staying suspended.
                cont.resumeWithException(t)
            }
        }

        return result.aoToSingleBridgeResult("result")
    }
}
