package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.repo.ParameterRepository
import co.vellezo.offerwall.core.data.repo.PopupRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class PopupRepositoryImpl(
    private val popupRemoteDataSource: PopupRemoteDataSource,
    private val parameterRepository: ParameterRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
) : PopupRepository {

    companion object {
        private val mapper = PopupMapper()
    }

    // Any failure yields an empty list
    override suspend fun getPopups(tagIds: List<String>): List<AOPopup> =
        try {
            Result.success(
                withContext(coroutineDispatcher) {
                    // Filtering happens on raw items before mapping; the result is sorted with the
                    // highest priority first.
                    popupRemoteDataSource.getPopups()
                        .filterByTagBlock(tagIds)
                        .filterByParameterConditions()
                        .map(mapper::map)
                        .sortedByDescending { it.priority }
                }
            )
        } catch (e: Throwable) {
            // WrappedException is unwrapped so the failure holds the underlying cause, though
            // getOrDefault then discards it.
            Result.failure(if (e is WrappedException) e.original else e)
        }.getOrDefault(emptyList())
}
