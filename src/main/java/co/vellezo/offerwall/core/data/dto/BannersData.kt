/*
 * Serializable wrapper holding the banners list as BannerData items.
 */
package co.vellezo.offerwall.core.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class BannersData(
    val banners: List<BannerData>
)
