/*
 * Answers a web bridge request by looking up the key from the params through the host and
 * returning what it finds under the name value.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest
import co.vellezo.offerwall.web.ext.aoToSingleBridgeResult
import co.vellezo.offerwall.web.ext.aoToValueString
import kotlinx.serialization.json.JsonObject

internal class GetValueBridgeAction(private val host: AppBridgeGroup) {
    suspend operator fun invoke(bridgeRequest: AOBridgeRequest, params: JsonObject): JsonObject {
        val key = params.aoToValueString("key")
        // A missing value fails the request with the key in the message.
        val value = host.getValue(key) ?: throw IllegalArgumentException("no value found for key: $key")
        return value.aoToSingleBridgeResult("value")
    }
}
