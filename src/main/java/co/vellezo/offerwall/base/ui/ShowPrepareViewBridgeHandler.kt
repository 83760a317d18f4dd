/*
 * Bridge handler that reads totalRewards from the parameters with aoToValueInt and passes it to
 * the host's showPrepareView; the request itself is unused.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest
import co.vellezo.offerwall.web.ext.aoToValueInt
import kotlinx.serialization.json.JsonObject

internal class ShowPrepareViewBridgeHandler(private val host: UiBridgeGroup) : suspend (AOBridgeRequest, JsonObject) -> Unit {
    override suspend operator fun invoke(request: AOBridgeRequest, params: JsonObject) {
        val totalRewards = params.aoToValueInt("totalRewards")

        host.showPrepareView(totalRewards)
    }
}
