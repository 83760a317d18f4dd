package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest
import co.vellezo.offerwall.web.ext.aoToValueBoolean
import co.vellezo.offerwall.web.ext.aoToValueString

import kotlinx.serialization.json.JsonObject

/**
 * Bridge handler of Ui.setNavigation: title, supportVisible
 */
internal class SetNavigationBridgeHandler(
    private val handler: UiBridgeGroup,
) : suspend (AOBridgeRequest, JsonObject) -> Unit {
    override suspend operator fun invoke(
        request: AOBridgeRequest,
        params: JsonObject,
    ) {
        // Reads "title" and "supportVisible" from the params and passes both to the host's
        // setNavigation callback. The request object itself is not read.
        val title = params.aoToValueString("title")
        val supportVisible = params.aoToValueBoolean("supportVisible")
        handler.setNavigation.invoke(title, supportVisible)
    }
}
