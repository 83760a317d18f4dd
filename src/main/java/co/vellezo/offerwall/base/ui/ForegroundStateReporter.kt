/*
 * Function object that, each time it is invoked, sends the page a "lifecycle" event
 * "onAppStateChange" with the payload {"state": "foreground"}.
 */
package co.vellezo.offerwall.base.ui

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class ForegroundStateReporter(private val activity: WebBaseActivity) : () -> Unit {
    override fun invoke() {
        activity.dispatchEvent(
            "lifecycle",
            "onAppStateChange",
            buildJsonObject {
                put("state", "foreground")
            },
        )
    }
}
