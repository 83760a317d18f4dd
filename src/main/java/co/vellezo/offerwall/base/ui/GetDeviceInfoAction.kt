/*
 * Fetches device info from the bridge group and encodes it with the shared aoJson settings into a
 * JSON object for the bridge response.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest
import co.vellezo.offerwall.web.ext.aoJson

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

internal class GetDeviceInfoAction(private val owner: DeviceBridgeGroup) {
    suspend fun provide(request: AOBridgeRequest): JsonObject {
        val result: DeviceInfoResult = owner.getDeviceInfo()

        return aoJson.encodeToJsonElement(DeviceInfoResult.serializer(), result).jsonObject
    }
}
