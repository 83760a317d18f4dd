/*
 * Sends a postback link through the remote data source on the injected dispatcher and reports the
 * outcome as a Result. A Success result also emits Unit on postbackCompleted, so collectors learn
 * of finished postbacks apart from the caller's return value. Each other result's error is thrown
 * inside runCatching, and the failure handler swaps ApiErrorException for its Vellezo form before
 * returning the failure.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.request.PostbackRequestData
import co.vellezo.offerwall.core.data.repo.PostbackRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.withContext

internal class PostbackRepositoryImpl(
    private val postbackRemoteDataSource: PostbackRemoteDataSource,
    private val coroutineDispatcher: CoroutineDispatcher
) : PostbackRepository {
    /**
     * No replay or buffer is set, so an emission reaches only collectors active at that moment;
     * with none, it is dropped.
     */
    private val postbackCompletedFlow = MutableSharedFlow<Unit>()
    override val postbackCompleted: SharedFlow<Unit> = postbackCompletedFlow

    override suspend fun postback(link: String?): Result<Unit> =
        runCatching {
            withContext(coroutineDispatcher) {
                // A null link is sent as an empty string rather than rejected.
                val result = postbackRemoteDataSource.postback(
                    PostbackRequestData(link.orEmpty())
                )
                // Only Success finishes normally; each other branch throws the error it carries,
                // which runCatching turns into a failure.
                when (result) {
                    is PostbackResult.Success -> {
                        postbackCompletedFlow.emit(Unit)
                        // Ends the block with Unit, so runCatching yields a successful Result of
                        // Unit.
                        return@withContext
                    }

                    is PostbackResult.NoAd -> {
                        throw result.error
                    }

                    is PostbackResult.BadRequest -> {
                        throw result.error
                    }

                    is PostbackResult.Unauthorized -> {
                        throw result.error
                    }

                    is PostbackResult.ServerError -> {
                        throw result.error
                    }

                    is PostbackResult.ClientError -> {
                        throw result.error
                    }

                    is PostbackResult.UnknownError -> {
                        throw result.error
                    }
                }
            }
        }.onFailure { throwable ->
            // API errors are unwrapped into the exception they carry
            val error = when (throwable) {
                is ApiErrorException -> {
                    // ApiErrorException becomes its Vellezo form; other throwables pass through
                    // unchanged.
                    throwable.toVellezoException()
                }

                else -> {
                    throwable
                }
            }
            // onFailure is inline, so this returns from postback itself with the mapped error; on
            // success the original Result is returned.
            return Result.failure(error)
        }
}
