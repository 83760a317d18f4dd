/*
 * Retrofit interface that declares the GET endpoints for ads, placements, app configs, popups,
 * banners and tags, each as a suspend function.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.AdsData
import co.vellezo.offerwall.core.data.dto.BannersData
import co.vellezo.offerwall.core.data.dto.ConfigsData
import co.vellezo.offerwall.core.data.dto.PlacementsData
import co.vellezo.offerwall.core.data.dto.PopupsData
import co.vellezo.offerwall.core.data.dto.TagsData
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

internal interface OfferwallApiService {

    /**
     * Only this call returns a Response wrapper, so a non-2xx reply comes back with its status
     * instead of being thrown. The from argument is sent as a query parameter.
     */
    @GET("api/ads")
    suspend fun fetchAds(@Query("from") from: String): Response<AdsData>

    @GET("api/placements")
    suspend fun fetchPlacements(): PlacementsData

    @GET("api/pub_app_configs")
    suspend fun fetchConfigs(): ConfigsData

    @GET("api/popups")
    suspend fun fetchPopups(): PopupsData

    @GET("api/banners")
    suspend fun fetchBanners(): BannersData

    @GET("api/tags")
    suspend fun fetchTags(): TagsData
}
