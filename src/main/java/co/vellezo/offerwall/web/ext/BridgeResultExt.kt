/*
 * Helpers the bridge handlers answer with: the shared Json settings under the name the handlers
 * import, and a single value wrapped as a one-key result object.
 */
package co.vellezo.offerwall.web.ext

import co.vellezo.offerwall.web.json
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal val aoJson: Json get() = json

/**
 * {key: value}; strings, numbers and booleans stay typed, null is JSON null, anything else is its
 * text.
 */
fun Any?.aoToSingleBridgeResult(key: String): JsonObject = JsonObject(
    mapOf(
        key to when (this) {
            null -> JsonNull
            is Boolean -> JsonPrimitive(this)
            is Number -> JsonPrimitive(this)
            else -> JsonPrimitive(toString())
        }
    )
)
