/*
 * Banners shown above the list, matched against the given ads.
 */
package co.vellezo.offerwall.core.data.repo

import co.vellezo.offerwall.model.entity.AOAd
import co.vellezo.offerwall.model.entity.AOBanner

interface BannerRepository {
    suspend fun getBanners(ads: List<AOAd>): List<AOBanner>
    fun clear()
}
