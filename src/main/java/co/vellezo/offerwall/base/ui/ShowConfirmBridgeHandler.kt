/*
 * Bridge handler that reads a message and two button labels from the request data. It shows a
 * confirm dialog through the host and suspends until the user picks a button.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest
import co.vellezo.offerwall.web.ext.aoToSingleBridgeResult
import co.vellezo.offerwall.web.ext.aoToValueString
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.JsonObject

internal class ShowConfirmBridgeHandler(private val handler: UiBridgeGroup) :
    suspend (AOBridgeRequest, JsonObject) -> JsonObject {
    override suspend fun invoke(
        request: AOBridgeRequest,
        data: JsonObject
    ): JsonObject {
        val message = data.aoToValueString("message")
        val positiveText = data.aoToValueString("positiveButtonText")
        val negativeText = data.aoToValueString("negativeButtonText")
        // The positive button resumes with true and the negative with false; if showConfirm
        // throws, the exception resumes the coroutine, so the bridge call fails instead of
        // hanging.
        val result = suspendCancellableCoroutine<Boolean> { continuation ->
            try {
                handler.showConfirm(
                    message,
                    positiveText,
                    { continuation.resume(true) },
                    negativeText,
                    ResumeFalseAction(continuation),
                    { if (continuation.isActive) continuation.resume(false) }
                )
            } catch (t: Exception) {
                continuation.resumeWithException(t)
            }
        }
        // The Boolean choice is wrapped under the key "result", e.g. true when the positive button
        // was pressed.
        return result.aoToSingleBridgeResult("result")
    }
}
