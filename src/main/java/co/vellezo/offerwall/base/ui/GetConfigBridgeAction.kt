/*
 * Bridge handler that answers a config request by encoding the host's GetConfigResult as a JSON
 * object.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest
import co.vellezo.offerwall.web.ext.aoJson
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

internal class GetConfigBridgeAction(private val bridge: AppBridgeGroup) :
    suspend (AOBridgeRequest) -> JsonObject {
    override suspend fun invoke(
        request: AOBridgeRequest
    ) = aoJson.encodeToJsonElement(GetConfigResult.serializer(), bridge.configProvider()).jsonObject
}
