package co.vellezo.offerwall.core

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object JsonRequests {
    // Builds a JSON body from the common parameters, extended by the given block
    suspend fun postJson(block: (MutableMap<String, JsonElement>) -> Unit): RequestBody {
        // Common parameters go in first, so the block can overwrite or add keys before
        // serialization.
        val params = CommonParamsSource.loadCommonParams().toMutableMap()
        block(params)
        return JsonObject(params).toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    }
}
