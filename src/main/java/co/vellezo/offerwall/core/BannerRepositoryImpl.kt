/*
 * Fetches banners remotely, caches the raw list locally, and turns it into banner entities
 * filtered by show status, the tester flag and a matching ad from the caller's list. getBanners
 * runs fetch, cache and mapping on the injected dispatcher and collapses any non-cancellation
 * failure into an empty list. clear drops the local cache by writing to the implementation's
 * cachedBanners field.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.BannerData
import co.vellezo.offerwall.core.data.enums.BannerDisplayTypeData
import co.vellezo.offerwall.core.data.enums.ShowStatusData
import co.vellezo.offerwall.core.data.repo.BannerRepository
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import co.vellezo.offerwall.model.entity.AOAd
import co.vellezo.offerwall.model.entity.AOBanner
import co.vellezo.offerwall.model.enums.AOShowStatus
import co.vellezo.offerwall.model.enums.appendLandingUrl
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class BannerRepositoryImpl(
    private val bannerLocalDataSource: BannerLocalDataSource,
    private val bannerRemoteDataSource: BannerRemoteDataSource,
    private val parameterRepository: ParameterRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
) : BannerRepository {

    companion object {
        /**
         * A banner is kept when its status is ALL, or TESTER while the user is a tester; of those,
         * a banner with a campaign id also needs a usable ad, and one without needs to be
         * image-only.
         */
        private fun toBanners(
            bannerRepository: BannerRepositoryImpl,
            banners: List<BannerData>,
            ads: List<AOAd>,
            isTester: Boolean,
        ): List<AOBanner> {
            return if (banners.isEmpty()) {
                emptyList()
            } else {
                ArrayList<AOBanner>().apply {
                    for (banner in banners) {

                        val showStatusOK = banner.showStatus == ShowStatusData.ALL
                        val isTesterOK = isTester && (banner.showStatus == ShowStatusData.TESTER)

                        if (showStatusOK || isTesterOK) {
                            if (banner.campaignId != null) {
                                val campaignId = banner.campaignId

                                // The ad must share the campaign id and have callToActionEnabled;
                                // a tester-only ad pairs only with a TESTER banner, while any
                                // other ad pairs with either status, and no match drops the
                                // banner.
                                val ad = ads.find {
                                    it.campaignId == campaignId?.toInt()
                                }?.takeIf { it.callToActionEnabled && if (it.showStatus == AOShowStatus.TESTER) banner.showStatus == ShowStatusData.TESTER else true }

                                if (ad != null) {
                                    var url = banner.landingUrl

                                    // appendLandingUrl changes the URL only when the ad has a
                                    // video orientation; then every {ad_id} is replaced, so a URL
                                    // ending in id={ad_id} with ad 42 ends in id=42.
                                    url = ad.videoOrientation?.let { appendLandingUrl(it, url) } ?: url

                                    if (url.contains("{ad_id}")) {
                                        url = url.replace("{ad_id}", ad.id.toString())
                                    }
                                    // Image-only banners carry just the URL, AD_RESOURCE banners
                                    // also embed the matched ad, and any other display type is
                                    // left out.
                                    when (banner.bannerDisplayTypeId) {
                                        BannerDisplayTypeData.BANNER_IMAGE_ONLY -> {
                                            add(banner.toImageEntity(url))
                                        }
                                        BannerDisplayTypeData.AD_RESOURCE -> {
                                            add(banner.toAdEntity(ad, url))
                                        }
                                        else -> Unit
                                    }

                                }
                            } else {
                                // Without a campaign only image-only banners survive, and their
                                // landing URL is used unchanged.
                                when (banner.bannerDisplayTypeId) {
                                    BannerDisplayTypeData.BANNER_IMAGE_ONLY -> {
                                        add(banner.toImageEntity(banner.landingUrl))
                                    }
                                    else -> Unit
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override suspend fun getBanners(ads: List<AOAd>): List<AOBanner> {

        // Any failure yields an empty list; a cancellation goes on to the caller
        return try {
            // Wrapping in Result lets the catch branch build a failure that getOrDefault turns
            // into an empty list, so callers never see the converted exception.
            Result.success(
                withContext(coroutineDispatcher) {
                    toBanners(
                        bannerRepository = this@BannerRepositoryImpl,
                        banners = bannerRemoteDataSource
                            .fetchBanners().apply {
                                // The full fetched list is cached before filtering, so the cache
                                // can hold banners that are absent from the result.
                                bannerLocalDataSource.cacheBanners(this)
                            },
                        ads = ads,
                        isTester = parameterRepository.isTester
                    )
                }
            )
        } catch (e: Throwable) {
            // Rethrowing cancellation lets the cancelled caller stop; swallowing it would return
            // an empty list instead.
            if (e is CancellationException) throw e
            Result.failure(if (e is ApiErrorException) e.toVellezoException() else e)
        }.getOrDefault(emptyList())
    }

    /**
     * This cast assumes the local source is a BannerLocalDataSourceImpl; any other implementation
     * makes it throw ClassCastException.
     */
    override fun clear() {
        (bannerLocalDataSource as BannerLocalDataSourceImpl).cachedBanners = null
    }

}
