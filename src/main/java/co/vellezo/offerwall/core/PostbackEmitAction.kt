package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.request.PostbackRequestData

private class PostbackEmitAction(
    private val postbackData: String,
    private val repository: PostbackRepositoryImpl,
) {
    suspend fun invoke() {
        val requestData = PostbackRequestData(postbackData)
        repository.remoteDataSource.sendPostback(requestData)
        // Completion is signalled only after the send returns; if it throws, nothing is emitted.
        repository.postbackCompletedFlow.emit(Unit)
    }
}
