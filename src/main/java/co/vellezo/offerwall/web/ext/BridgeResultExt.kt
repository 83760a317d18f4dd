/*
 * Helpers for bridge handlers: the module's Json instance under the name the handlers use, and a
 * single value wrapped as a one-key result object.
 */
package co.vellezo.offerwall.web.ext

import co.vellezo.offerwall.web.json
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal val aoJson: Json
    get() = json

/**
 * `true.aoToSingleBridgeResult("result")` gives `{"result":true}`; null gives a JSON null.
 */
fun Any?.aoToSingleBridgeResult(key: String): JsonObject = JsonObject(
    mapOf(
        key to when (this) {
            null -> JsonNull
            is JsonElement -> this
            is Boolean -> JsonPrimitive(this)
            is Number -> JsonPrimitive(this)
            else -> JsonPrimitive(toString())
        }
    )
)
