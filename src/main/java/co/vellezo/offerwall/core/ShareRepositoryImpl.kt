/*
 * Turns a share-link request for an ad into a flow that yields one URL string per emitted link.
 * The short URL is preferred.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.request.ShareLinkRequestData
import co.vellezo.offerwall.core.data.repo.ShareRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

internal class ShareRepositoryImpl(
    private val shareRemoteDataSource: ShareLinkRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
) : ShareRepository {

    override fun generateShareLink(target: String, adId: Int): Flow<String> {
        return shareRemoteDataSource
            .getShareUrl(target, ShareLinkRequestData(adId))
            .map { shareLinkData ->
                when {
                    // Blank also covers whitespace, so a shortUrl of " " yields the originUrl.
                    shareLinkData.shortUrl.isBlank() -> shareLinkData.originUrl
                    else -> shareLinkData.shortUrl
                }
            }
            .flowOn(coroutineDispatcher)
            .catch {
                // An upstream error becomes a single empty string, after which the flow completes
                // normally.
                emit("")
            }
    }
}
