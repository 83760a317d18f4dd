/*
 * Answers the gender bridge request with the owner's gender provider's value, wrapped as a single
 * result under the key "gender"; the request itself is not read.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest
import co.vellezo.offerwall.web.ext.aoToSingleBridgeResult
import kotlinx.serialization.json.JsonObject

/** gender 브릿지: aoToSingleBridgeResult with "gender" param */
internal class GenderBridgeHandler(
    private val owner: UserBridgeGroup
) {
    suspend operator fun invoke(req: AOBridgeRequest): JsonObject {
        return owner.genderProvider().aoToSingleBridgeResult("gender")
    }
}
