package co.vellezo.offerwall.core.data.dto.request

import co.vellezo.offerwall.core.JsonConfig
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Sealed interface for all request data types
 */
@Serializable
internal sealed interface RequestData {
    /**
     * Converts the request data to a map of JSON elements
     */
    fun toMap(): Map<String, JsonElement> {
        // Getting map of values from kotlinx serialization json
        val json = JsonConfig.json
        // Using the sealed serializer lets any subtype encode from this default method; jsonObject
        // throws if the result is not an object.
        val jsonObject = json.encodeToJsonElement(RequestData.serializer(), this).jsonObject
        val mutableMap = jsonObject.toMutableMap() // put all values to `mutableMap`

        // remove 'type' as it was added for 'serializer' to detect children of sealed class.
        mutableMap.remove("type")
        // For PostbackRequestData this leaves only clickKey.
        return mutableMap
    }
}
