/*
 * The logic server (VellezoServer.logicUrl): ad detail, child ad, participation, impressions,
 * share links and agreements.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.AdDetailData
import co.vellezo.offerwall.core.data.dto.FindChildAdData
import co.vellezo.offerwall.core.data.dto.ParticipateData
import co.vellezo.offerwall.core.data.dto.ShareLinkResultData
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds the implementation from these annotations, with paths relative to
 * VellezoServer.logicUrl; bodies come from JsonRequests.postJson, as in
 * ParticipateRemoteDataSourceImpl.
 */
internal interface LogicService {
    /** isFromList is "1" when opened from the list, else "0". */
    @GET("api/ads/{adId}")
    suspend fun getOfferWallAdDetail(@Path("adId") adId: Int, @Query("from") from: String, @Query("is_from_list") isFromList: String): AdDetailData

    /**
     * The path segment is named adId but carries ownerAdId, the ad whose child is looked up.
     */
    @GET("api/ads/{adId}/child")
    suspend fun findChildAd(@Path("adId") ownerAdId: Int): FindChildAdData

    @POST("api/ads/{adId}/participate")
    suspend fun participate(@Path("adId") adId: Int, @Body body: RequestBody): ParticipateData

    /**
     * Returns Unit, so callers learn only that the call finished without throwing.
     */
    @POST("api/impressions")
    suspend fun sendImpression(@Body body: RequestBody)

    /**
     * target fills the last path segment as given, URL-encoded by Retrofit.
     */
    @POST("api/share_links/{target}")
    suspend fun createShareLink(@Path("target") target: String, @Body body: RequestBody): ShareLinkResultData

    @POST("api/agreements")
    suspend fun requestAgreement(@Body body: RequestBody)
}
