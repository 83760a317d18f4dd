/*
 * Exposes ad detail and child-ad lookups from the remote data source as flows that run upstream on
 * the injected dispatcher; an ApiErrorException is turned into the exception returned by
 * toVellezoException and rethrown, while any other error passes through unchanged.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.repo.AdDetailRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn

internal class AdDetailRepositoryImpl(
    private val adDetailRemoteDataSource: AdDetailRemoteDataSource,
    private val coroutineDispatcher: CoroutineDispatcher,
) : AdDetailRepository {

    /**
     * The third argument is "1" only when from is exactly "ad_list" and "0" for every other value.
     */
    override fun getAdDetail(adId: Int, from: String) = adDetailRemoteDataSource.adDetail(adId, from, if (from == "ad_list") {
        "1"
    } else {
        "0"
    }).flowOn(coroutineDispatcher)
        .catch {
            throw if (it is ApiErrorException) it.toVellezoException() else it
        }

    override fun getChildAdId(childAdId: Int) = adDetailRemoteDataSource.findChildAd(childAdId).flowOn(coroutineDispatcher)
        .catch {
            throw if (it is ApiErrorException) it.toVellezoException() else it
        }
}
