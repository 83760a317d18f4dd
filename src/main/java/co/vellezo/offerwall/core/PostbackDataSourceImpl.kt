/*
 * Sends a postback by converting the request data to a map and posting it through PostbackApi as a
 * JSON body.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.request.PostbackRequestData

internal class PostbackDataSourceImpl(
    private val postbackService: PostbackApi,
) : PostbackDataSource {

    override suspend fun sendPostback(data: PostbackRequestData) {
        postbackService.sendPostback(JsonRequests.postJson(JsonBody(data.toMap())))
    }
}
