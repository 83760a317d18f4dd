/*
 * Adapts ApiBridgeGroup.postback to the bridge handler signature. It reads "clickKey" from the
 * JSON params as a string and forwards it. The request argument is not used.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest
import co.vellezo.offerwall.web.ext.aoToValueString

import kotlinx.serialization.json.JsonObject

/**
 * Bridge handler that passes the request's "clickKey" value to [ApiBridgeGroup.postback].
 */
internal class SendPostbackBridgeHandler(
    private val group: ApiBridgeGroup
) : suspend (AOBridgeRequest, JsonObject) -> Unit {
    override suspend fun invoke(request: AOBridgeRequest, params: JsonObject) {
        val key = params.aoToValueString("clickKey")
        group.postback(key)
    }
}
