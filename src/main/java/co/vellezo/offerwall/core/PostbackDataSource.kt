/*
 * The postback source: sends a click key to the postback server and sorts the outcome.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.request.PostbackRequestData

internal sealed class PostbackResult {
    object Success : PostbackResult()
    class NoAd(val error: Throwable) : PostbackResult()
    class BadRequest(val error: Throwable) : PostbackResult()
    class Unauthorized(val error: Throwable) : PostbackResult()
    class ServerError(val error: Throwable) : PostbackResult()
    class ClientError(val error: Throwable) : PostbackResult()
    class UnknownError(val error: Throwable) : PostbackResult()
}

internal interface PostbackRemoteDataSource {
    suspend fun postback(request: PostbackRequestData): PostbackResult
}

internal interface PostbackDataSource : PostbackRemoteDataSource {
    suspend fun sendPostback(data: PostbackRequestData)

    /**
     * Sorts an API error by its code (HTTP-like codes; the server's own codes fall in ClientError).
     */
    override suspend fun postback(request: PostbackRequestData): PostbackResult = try {
        sendPostback(request)
        PostbackResult.Success
    } catch (e: ApiErrorException) {
        when (e.code) {
            404 -> PostbackResult.NoAd(e)
            400 -> PostbackResult.BadRequest(e)
            401 -> PostbackResult.Unauthorized(e)
            in 500..599 -> PostbackResult.ServerError(e)
            else -> PostbackResult.ClientError(e)
        }
    } catch (e: Exception) {
        PostbackResult.UnknownError(e)
    }
}
