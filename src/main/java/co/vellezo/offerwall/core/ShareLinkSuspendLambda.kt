package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.ShareLinkData
import co.vellezo.offerwall.core.data.dto.request.ShareLinkRequestData

internal class ShareLinkSuspendLambda(private val data: ShareLinkRequestData, private val shareLinkRepository: ShareLinkRepositoryImpl, private val key: String) {
    /**
     * Posts the request map (with the common parameters) to the share-link call under key and
     * returns the link.
     */
    suspend fun invokeSuspend(): ShareLinkData =
        shareLinkRepository.logicService.createShareLink(key, JsonRequests.postJson(JsonBody(data.toMap()))).shareLink
}
