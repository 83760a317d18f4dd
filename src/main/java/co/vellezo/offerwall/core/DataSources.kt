/*
 * The data sources the repositories are built on: their interfaces and the small
 * implementations (caches and thin wrappers over the Retrofit services).
 */
package co.vellezo.offerwall.core

import android.content.Context
import co.vellezo.offerwall.core.data.dto.AdsData
import co.vellezo.offerwall.core.data.dto.BannerData
import co.vellezo.offerwall.core.data.dto.ConfigsData
import co.vellezo.offerwall.core.data.dto.PlacementData
import co.vellezo.offerwall.core.data.dto.PlacementsData
import co.vellezo.offerwall.core.data.dto.PopupData
import co.vellezo.offerwall.core.data.dto.ShareLinkData
import co.vellezo.offerwall.core.data.dto.request.ShareLinkRequestData
import co.vellezo.offerwall.lumberjack.AOLumberjack
import co.vellezo.offerwall.model.entity.AOAdDetail
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.Flow

/** Marker; the implementation is AdsRemoteDataSourceImpl. */
internal interface AdsRemoteDataSource

/**
 * A mutable holder whose two fields callers set separately, so adsData and expiredAt are not
 * updated together in one step.
 */
internal interface AdsLocalDataSource {
    var adsData: AdsData?
    var expiredAt: Date
}

internal class AdsLocalCache : AdsLocalDataSource {
    @Volatile override var adsData: AdsData? = null
    /** Date(0) is always past, so the first load fetches. */
    @Volatile override var expiredAt: Date = Date(0)
}

internal interface PlacementRemoteDataSource {
    suspend fun fetchPlacements(): List<PlacementData>
}

internal interface PlacementLocalDataSource {
    var placements: PlacementsData?
}

/** The placement cache. */
internal class PlacementLocalCache : PlacementLocalDataSource {
    /**
     * Null until placements are first stored, so every reader has to handle the empty cache.
     */
    @Volatile override var placements: PlacementsData? = null
}

/** Banner cache. */
internal interface BannerLocalDataSource {
    fun cacheBanners(banners: List<BannerData>)
}

internal class BannerLocalDataSourceImpl : BannerLocalDataSource {
    /**
     * Only cacheBanners writes it: each call replaces the whole list rather than merging, and null
     * means nothing is cached yet.
     */
    @Volatile var cachedBanners: List<BannerData>? = null

    override fun cacheBanners(banners: List<BannerData>) {
        cachedBanners = banners
    }
}

/** The remote banner source. */
internal interface BannerRemoteDataSource {
    suspend fun fetchBanners(): List<BannerData>
}

internal class BannerRemoteDataSourceImpl(private val offerwallApiService: OfferwallApiService) : BannerRemoteDataSource {
    /**
     * Returns only the banners list of the service response and drops the rest of that response.
     */
    override suspend fun fetchBanners(): List<BannerData> = offerwallApiService.fetchBanners().banners
}

internal interface TagsRemoteDataSource

/**
 * api is public because FetchTagsRemoteAction casts to this class to call fetchTags directly, so
 * changing this type breaks that cast.
 */
internal class TagsRemoteDataSourceImpl(val api: OfferwallApiService) : TagsRemoteDataSource

/** Marker; tags are stored through TagListPrefs. */
internal interface TagsLocalDataSource

internal class TagsLocalDataSourceImpl : TagsLocalDataSource

internal interface ConfigsRemoteDataSource {
    suspend fun getConfig(): ConfigsData
}

internal class ConfigsRemoteDataSourceImpl(private val api: OfferwallApiService) : ConfigsRemoteDataSource {
    /**
     * A pass-through, so any failure from fetchConfigs reaches the caller unchanged.
     */
    override suspend fun getConfig(): ConfigsData = api.fetchConfigs()
}

internal interface PopupRemoteDataSource {
    suspend fun fetchPopups(): List<PopupData>
}

internal interface AdDetailRemoteDataSource {
    fun adDetail(adId: Int, from: String, isFromList: String): Flow<AOAdDetail>
    fun findChildAd(adId: Int): Flow<Int>
}

internal interface ShareLinkRepository {
    fun getShareUrl(target: String, body: ShareLinkRequestData): Flow<ShareLinkData>
}

internal interface ImpressionRemoteDataSource

internal interface EventTrackingRemoteDataSource

/**
 * Holds the logger for callers to use directly, since the interface declares no methods.
 */
internal class EventTrackingDataSource(val lumberjack: AOLumberjack) : EventTrackingRemoteDataSource

internal interface SessionLocalDataSource

/**
 * requestId is fixed when the source is built, while actionId, tabSlug and tagSlug start null and
 * can be replaced from any thread.
 */
internal class DefaultSessionLocalDataSource : SessionLocalDataSource {
    /** Fixed for the life of this (singleton) source, so for the process. */
    val requestId: String = newRequestId()
    @Volatile var actionId: String? = null
    @Volatile var tabSlug: String? = null
    @Volatile var tagSlug: String? = null

    companion object {
        /**
         * A random type 4 UUID in its 36-character 8-4-4-4-12 hex form.
         */
        fun newRequestId(): String = UUID.randomUUID().toString()
    }
}

internal interface ContextProvider {
    val context: Context

    /**
     * Calling the provider itself, as provider(), returns the same context as reading context.
     */
    operator fun invoke(): Context = context
}
