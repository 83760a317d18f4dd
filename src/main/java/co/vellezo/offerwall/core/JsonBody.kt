/*
 * A request body's fields, applied on top of the common parameters (JsonRequests.postJson) or
 * sent alone.
 */
package co.vellezo.offerwall.core

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

internal class JsonBody(private val fields: Map<String, JsonElement>) : (MutableMap<String, JsonElement>) -> Unit {
    override fun invoke(params: MutableMap<String, JsonElement>) {
        params.putAll(fields)
    }

    fun toJsonRequestBody(): RequestBody =
        JsonObject(fields).toString().toRequestBody("application/json; charset=utf-8".toMediaType())
}

internal typealias JsonPayload = JsonBody

/** Carries the original failure through a layer that wraps it. */
internal class WrappedException(val original: Throwable) : Exception(original)
