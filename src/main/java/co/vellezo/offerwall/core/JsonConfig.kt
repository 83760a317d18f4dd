/*
 * The SDK's one Json instance: unknown keys ignored, Date fields through DateSerializer.
 */
package co.vellezo.offerwall.core

import java.util.Date
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

internal object JsonConfig {
    val json: Json = Json {
        ignoreUnknownKeys = true
        serializersModule = SerializersModule { contextual(Date::class, DateSerializer) }
    }
}
