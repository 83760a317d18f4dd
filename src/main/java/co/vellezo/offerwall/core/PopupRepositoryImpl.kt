/*
 * Builds the popup list for a set of ads by running FilterPopupsAction on the injected dispatcher.
 * The repository passes itself so the action can reach its internal data source and parameter
 * repository. Every error, including one raised inside the action, is caught, so callers always
 * get a list.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.PopupData
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import co.vellezo.offerwall.core.data.repo.PopupRepository
import co.vellezo.offerwall.model.entity.AOAd
import co.vellezo.offerwall.model.entity.AOPopup
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class PopupRepositoryImpl(
    internal val popupRemoteDataSource: PopupRemoteDataSource,
    internal val parameterRepository: ParameterRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
) : PopupRepository {

    /**
     * Sorts by descending priority, so popups with priorities 5 and 2 come out as 5 then 2. Equal
     * priorities compare as equal.
     */
    companion object {
        /** Highest priority first. */
        val popupOrder: Comparator<PopupData> = compareByDescending { it.priority }
    }

    // Any failure yields an empty list
    override suspend fun getPopups(ads: List<AOAd>): List<AOPopup> =
        try {
            // withContext sits inside the try, so exceptions thrown on the dispatcher are still
            // caught here.
            Result.success(
                withContext(coroutineDispatcher) {
                    // Same visibility and ad-matching rules as banners, highest priority first.
                    FilterPopupsAction(this@PopupRepositoryImpl, ads).run()
                }
            )
        } catch (e: Throwable) {
            Result.failure(if (e is WrappedException) e.original else e)
        }.getOrDefault(emptyList())
}
