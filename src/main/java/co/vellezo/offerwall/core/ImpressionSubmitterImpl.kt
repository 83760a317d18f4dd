package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.request.ImpressionRequestData

internal class ImpressionSubmitterImpl(
  private val logicService: LogicService
) : ImpressionRemoteDataSource {

  /**
   * The request data is sent as a JSON body: the common parameters plus its map form.
   */
  suspend fun submit(requestData: ImpressionRequestData) {
    logicService.sendImpression(JsonRequests.postJson(JsonBody(requestData.toMap())))
  }
}
