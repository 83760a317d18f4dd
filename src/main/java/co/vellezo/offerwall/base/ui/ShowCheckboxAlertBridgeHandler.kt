/*
 * Answers a bridge request by showing a checkbox alert through the UiBridgeGroup and waiting
 * for a button tap. The four texts come from the request body. The reply is a DialogResponse
 * holding the checkbox state and whether the positive button was pressed, encoded as a JSON
 * object.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest
import co.vellezo.offerwall.web.ext.aoJson
import co.vellezo.offerwall.web.ext.aoToValueString
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject

internal class ShowCheckboxAlertBridgeHandler(
    private val handler: UiBridgeGroup
) {

    suspend operator fun invoke(
        request: AOBridgeRequest,
        body: JsonObject
    ): JsonObject {
        val message = body.aoToValueString("message")
        val checkboxText = body.aoToValueString("checkboxText")


        val positiveButtonText = body.aoToValueString("positiveButtonText")
        val negativeButtonText = body.aoToValueString("negativeButtonText")

        // Suspends until one of the dialog buttons is tapped
        val response = suspendCancellableCoroutine { cont: CancellableContinuation<DialogResponse> ->
            var checkboxState = false

            // The checkbox state is kept as it changes and is read only when a
            // button is tapped. If showing the alert throws, the exception resumes the
            // continuation, so the caller fails instead of waiting.
            try {
                handler.showCheckboxAlert(
                    message,
                    checkboxText,
                    { checkboxState = it },
                    positiveButtonText,
                    { cont.resume(DialogResponse(checkboxState, true)) },
                    negativeButtonText,
                    { cont.resume(DialogResponse(checkboxState, false)) }
                )
            } catch (e: Exception) {
                cont.resumeWithException(e)
            }
        }

        // Encoded with the shared aoJson instance. For example, a ticked box followed by a
        // positive tap is encoded from DialogResponse(true, true).
        return aoJson.encodeToJsonElement(response).jsonObject
    }
}
