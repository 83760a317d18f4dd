/*
 * Answers a bridge request with the current uid from the activity's webViewModel, wrapped by
 * aoToSingleBridgeResult under the key "uid". The request's content is ignored.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.data.AOBridgeRequest
import co.vellezo.offerwall.web.ext.aoToSingleBridgeResult

internal class UidBridgeHandler(private val context: UidBridgeContext) {
    suspend operator fun invoke(request: AOBridgeRequest): String {
        val uid = context.owner.activity.webViewModel.getUid()
        return aoToSingleBridgeResult(uid, "uid")
    }
}
