/*
 * Handles the web bridge's participate request: reads "adId" as an Int and "from" as a String from
 * the request JSON, awaits host.requestParticipate with them, and returns the result encoded with
 * the shared aoJson, read back as a JSON object.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest
import co.vellezo.offerwall.web.ext.aoJson
import co.vellezo.offerwall.web.ext.aoToValueInt
import co.vellezo.offerwall.web.ext.aoToValueString
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

internal class RequestParticipateBridgeHandler(private val host: ApiBridgeGroup) {
    suspend fun handle(
        request: AOBridgeRequest,
        requestJson: JsonObject,
    ): JsonObject {
        val adId = requestJson.aoToValueInt("adId")
        val from = requestJson.aoToValueString("from")
        val result = host.requestParticipate(adId, from)
        return aoJson.encodeToJsonElement(result).jsonObject
    }
}
