package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.ShareLinkData
import co.vellezo.offerwall.core.data.dto.request.ShareLinkRequestData

internal class CreateShareLinkAction(private val data: ShareLinkRequestData, private val shareLinkRepository: ShareLinkRepositoryImpl, private val target: String) {
    /**
     * Posts the request map (with the common parameters) to the share-link call for target and
     * returns the link.
     */
    suspend fun run(): ShareLinkData =
        shareLinkRepository.logicService.createShareLink(target, JsonRequests.postJson(JsonBody(data.toMap()))).shareLink
}
