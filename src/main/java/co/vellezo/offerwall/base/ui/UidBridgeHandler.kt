/*
 * Answers a bridge request with the current uid from the context's uid provider, wrapped by
 * aoToSingleBridgeResult under the key "uid". The request's content is ignored.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest
import co.vellezo.offerwall.web.ext.aoToSingleBridgeResult
import kotlinx.serialization.json.JsonObject

internal class UidBridgeHandler(private val context: UserBridgeGroup) {
    suspend operator fun invoke(request: AOBridgeRequest): JsonObject {
        val uid = context.uidProvider()
        return uid.aoToSingleBridgeResult("uid")
    }
}
