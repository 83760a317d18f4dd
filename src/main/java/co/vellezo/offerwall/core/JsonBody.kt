/*
 * A request body's fields, applied on top of the common parameters (JsonRequests.postJson).
 */
package co.vellezo.offerwall.core

import kotlinx.serialization.json.JsonElement

internal class JsonBody(private val fields: Map<String, JsonElement>) : (MutableMap<String, JsonElement>) -> Unit {
    override fun invoke(params: MutableMap<String, JsonElement>) {
        params.putAll(fields)
    }
}

/** Carries the original failure through a layer that wraps it. */
internal class WrappedException(val original: Throwable) : Exception(original)
