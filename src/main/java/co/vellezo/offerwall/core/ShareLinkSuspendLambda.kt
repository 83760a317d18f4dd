package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.request.ShareLinkRequestData

internal class ShareLinkSuspendLambda(private val data: ShareLinkRequestData, private val shareLinkRepository: ShareLinkRepositoryImpl, private val key: String) {
    /**
     * Posts the request map as a JSON body. It then sends an impression under key with the post's
     * result.
     */
    suspend fun invokeSuspend() {
        data.toMap().also {
            JsonRequests.postJson(JsonBody(it)).also {
                shareLinkRepository.logicService.sendImpression(key, it)
            }
        }
    }
}
