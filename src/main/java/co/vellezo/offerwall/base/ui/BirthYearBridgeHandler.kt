/*
 * Answers the birthYear bridge request with the value from the owner's birthYear provider, wrapped
 * as a single result keyed "birthYear"; the request is not read.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest
import co.vellezo.offerwall.web.ext.aoToSingleBridgeResult
import kotlinx.serialization.json.JsonObject

/** birthYear 브릿지: aoToSingleBridgeResult with "birthYear" param */
internal class BirthYearBridgeHandler(
    private val owner: UserBridgeGroup
) {
    suspend operator fun invoke(req: AOBridgeRequest): JsonObject {
        return owner.birthYearProvider().aoToSingleBridgeResult("birthYear")
    }
}
