/*
 * Builds offerwall ads, tabs, placements and reward totals from one ads payload, which loadAds
 * serves from the local cache until it expires or else fetches under a mutex. Each fetch applies
 * the response headers for cache expiry, tooltip expiry and tags. It keeps only ads that pass
 * checkAdVisible, sorts and caches them, and records the reward type that sortTypes uses.
 * getPlacements loads ads and placements concurrently and merges them into one flat list. The
 * display group comes from placementDisplayGroups when set, and clear resets the caches so the
 * next load fetches again.
 */
package co.vellezo.offerwall.core

import android.content.Context
import co.vellezo.offerwall.common.log.AOLogger
import co.vellezo.offerwall.common.utils.AODateUtils
import co.vellezo.offerwall.common.utils.AOVersion
import co.vellezo.offerwall.core.data.dto.AdData
import co.vellezo.offerwall.core.data.dto.AdsData
import co.vellezo.offerwall.core.data.dto.PlacementsData
import co.vellezo.offerwall.core.data.dto.getRewardTypeData
import co.vellezo.offerwall.core.data.enums.GenderData
import co.vellezo.offerwall.core.data.enums.ShowStatusData
import co.vellezo.offerwall.core.data.enums.toDto
import co.vellezo.offerwall.core.data.repo.AdsRepository
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import co.vellezo.offerwall.core.data.repo.TagsRepository
import co.vellezo.offerwall.core.data.repo.UserRepository
import co.vellezo.offerwall.model.entity.AOAd
import co.vellezo.offerwall.model.entity.AORewardType
import co.vellezo.offerwall.model.entity.AOSortType
import co.vellezo.offerwall.model.entity.AOTab
import co.vellezo.offerwall.model.entity.aoGetTotalReward
import co.vellezo.offerwall.model.enums.AOFrom
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.Headers
import java.util.Date

internal class AdsRepositoryImpl(
    private val context: Context,
    private val adsRemoteDataSource: AdsRemoteDataSource,
    private val adsLocalDataSource: AdsLocalDataSource,
    private val placementLocalDataSource: PlacementLocalDataSource,
    private val placementRemoteDataSource: PlacementRemoteDataSource,
    private val parameterRepository: ParameterRepository,
    private val tagsRepository: TagsRepository,
    private val userRepository: UserRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
) : AdsRepository {
    /**
     * Set from the payload on every remote fetch in loadAds and null before the first one, in
     * which case sortTypes builds its reward labels without a currency name.
     */
    override var rewardType: AORewardType? = null
    /**
     * Per-group display-group overrides keyed by the nullable groupId; getPlacements prefers an
     * entry here over its displayGroup argument.
     */
    private val placementDisplayGroups = hashMapOf<String?, Int>()
    /**
     * Serializes loadAds so concurrent callers read and write the ads cache one at a time; a
     * caller queued behind a fetch then finds the fresh cache unless it forces a refresh.
     */
    private val mutex = Mutex()

    /**
     * A cold flow, so every collection reads rewardType at that moment; any exception while
     * building the list falls back to the default sort only.
     */
    override val sortTypes: Flow<List<AOSortType>>
        get() = flow {
            val currencyName: String = rewardType?.name ?: ""
            emit(createSortTypes(currencyName))
        }.catch {
            emit(listOf(AOSortType.DEFAULT))
        }

    override fun clear() {
        // Dating expiry to the epoch keeps the cache invalid; if a later response lacks
        // X-Expired-At, expiry stays in the past and every loadAds call fetches again.
        adsLocalDataSource.expiredAt = Date(0)
        adsLocalDataSource.adsData = null
        placementLocalDataSource.placements = null
    }

    override fun clearPlacementDisplayGroup() {
        // Without overrides, getPlacements uses the displayGroup each caller passes.
        placementDisplayGroups.clear()
    }

    override suspend fun getNativeAds(
        filter: String,
        adIds: List<Int>
    ): List<AdData> {
        // Result keeps the cached sort order, not the order of adIds, and skips unknown ids: adIds
        // [7, 3] against cached ads [3, 5, 7] gives [3, 7].
        return withContext(coroutineDispatcher) {
            val adsData: AdsData = loadAds(filter)
            adsData.ads.filter { ad -> adIds.contains(ad.id) }
        }
    }

    override suspend fun getTabs(
        filter: String
    ): Result<List<AOTab>> {
        // Always fetches remotely; an ApiErrorException comes back as the converted exception
        // inside the failed Result, and other failures pass through unchanged.
        return runCatching {
            withContext(coroutineDispatcher) {
                // Every tab gets the ads of its tab id; the "all" tab gets every ad.
                val adsData = loadAds(filter, forceRefresh = true)
                val ads = adsData.ads.map { it.toEntity(adsData.rewardTypes.getRewardTypeData()) }
                // With tabs "all" (id 1) and id 2, and ads of tabId 2 and 3, "all" gets both ads,
                // tab 2 gets one, and the tabId 3 ad appears only under "all".
                adsData.tabs.map { tab -> tab.toEntity(if (tab.slug == "all") ads else ads.filter { it.tabId == tab.id }) }
            }
        }.recoverCatching { throwable ->
            if (throwable is ApiErrorException) throw throwable.toVellezoException()
            throw throwable
        }
    }

    override suspend fun getPlacements(
        groupId: String?,
        filter: String,
        displayGroup: Int,
        forceRefresh: Boolean
    ): List<ListData<AOAd>> {
        return withContext(coroutineDispatcher) {
            // A stored override for groupId wins over the argument.
            val placementDisplayGroup: Int = placementDisplayGroups[groupId] ?: displayGroup
            // Both loads run concurrently in this scope; if either throws, the other is cancelled
            // and the exception leaves getPlacements.
            val adMergeRes: List<ListData<AOAd>> = coroutineScope {
                val adsDef = async { loadAds(filter) }
                val placementsDef = async {
                    val cachedPlacementsData: PlacementsData? = placementLocalDataSource.placements
                    // The placement cache has no expiry: it is reused until forceRefresh or clear.
                    // forceRefresh does not reach loadAds, so ads still come from a valid cache.
                    if (cachedPlacementsData != null && !forceRefresh) {
                        cachedPlacementsData
                    } else {
                        PlacementsData(placementRemoteDataSource.fetchPlacements())
                            .also { placementLocalDataSource.placements = it }
                    }
                }
                val adsData = adsDef.await()
                val placementData = placementsDef.await()
                ListData.mergeAds(
                    ads = adsData.ads,
                    placements = placementData.placements,
                    clkUrl = adsData.clkUrl,
                    rewardType = adsData.rewardTypes.getRewardTypeData(),
                    filter = filter,
                    placementDisplayGroup = placementDisplayGroup
                )
            }
            // Each merged group becomes its header followed by its ads; groups (H1, [a, b]) and
            // (no header, [c]) flatten to [H1, a, b, c].
            adMergeRes.flatMap { ad ->
                val groupHeader: ListData.SubHeader<AOAd>? = ad.groupHeader
                val listOfAd: List<ListData<AOAd>> = ad.ads
                if (groupHeader != null) listOf<ListData<AOAd>>(groupHeader) + listOfAd else listOfAd
            }
        }
    }

    override suspend fun getTotalValidRewards(): Int {
        // Forces a fetch for the ad list; any failure, converted or not, ends as 0, so callers
        // cannot tell an error from no rewards.
        return runCatching {
            withContext(coroutineDispatcher) {
                val adsData = loadAds(AOFrom.AD_LIST.from, forceRefresh = true)
                adsData.ads.map { it.toEntity(adsData.rewardTypes.getRewardTypeData()) }.aoGetTotalReward()
            }
        }.recoverCatching { throwable ->
            if (throwable is ApiErrorException) throw throwable.toVellezoException()
            throw throwable
        }.getOrDefault(0)
    }

    override fun isPassedTargetPackages(packageNames: String): Boolean {
        // Same installed-package check that checkAdVisible applies to an ad's targetPackages.
        return packageNames.isConditionMet(context)
    }

    /** [forceRefresh] fetches even while the cached ads are valid, and caches what it fetched. */
    suspend fun loadAds(filter: String, forceRefresh: Boolean = false): AdsData = mutex.withLock {
        // Runs inside the mutex, so the check and any fetch below are atomic relative to other
        // loadAds calls.
        val cachedAdsData: AdsData? = adsLocalDataSource.adsData
        // Expiry is inclusive: at exactly expiredAt the cache is still served, and one millisecond
        // later it is refetched.
        val isCacheValid: Boolean = !forceRefresh && cachedAdsData != null && !Date().after(adsLocalDataSource.expiredAt)
        // Serve the cached ads while they are present and not yet expired
        if (isCacheValid) {
            // Reads the field again rather than cachedAdsData; under the lock it is normally the
            // same non-null value.
            return@withLock adsLocalDataSource.adsData ?: throw NullPointerException("Local AdsData is null")
        }
        // Requires adsRemoteDataSource to be an AdsRemoteDataSourceImpl; otherwise this throws
        // ClassCastException.
        val fetchedAdsData = (adsRemoteDataSource as AdsRemoteDataSourceImpl).offerwallService.fetchAds(filter)
        // Headers are applied before the body is checked, so expiry and tags update even when the
        // body is null. Any tag fetch runs while the ads lock is still held.
        handleResponseHeaders(fetchedAdsData.headers())
        val body: AdsData = fetchedAdsData.body() ?: throw NullPointerException("Ads Response Body is null")
        // Recorded from the whole body before filtering, so sortTypes reflects the latest fetch
        // even if no ads remain visible.
        rewardType = body.rewardTypes.getRewardTypeData().toEntity()
        // Visibility is decided once per fetch; cached ads keep that result until the next fetch,
        // even if the user's tester flag, gender or birth year changes.
        val visibleAds: List<AdData> = body.ads.filter(::isAdVisible)
        // The cache stores ads already sorted, so every reader sees AdsSortComparator's order.
        val sortedAds: List<AdData> = visibleAds.sortedWith(AdsSortComparator())
        val updatedAdsData: AdsData = body.copy(ads = sortedAds)
        adsLocalDataSource.adsData = updatedAdsData
        // Returns the value just stored by reading it back.
        adsLocalDataSource.adsData ?: throw NullPointerException("Local AdsData is null")
    }

    suspend fun handleResponseHeaders(
        headers: Headers
    ) {
        val expiredAtString: String? = headers["X-Expired-At"]
        // A missing header leaves the previous expiry; a parse error propagates out of loadAds
        // before anything is cached.
        if (expiredAtString != null) {
            val parsedDate: Date = AODateUtils.yyyy_MM_dd_T_HH_mm_ssZ.parseDate(expiredAtString)
            adsLocalDataSource.expiredAt = parsedDate
        }
        val expiredToolTipAtString: String? = headers["X-Tooltip-Expired-At"]
        if (expiredToolTipAtString != null) {
            val parsedToolTipExpiredAt: Long = AODateUtils.yyyy_MM_dd_T_HH_mm_ssZ.parse(expiredToolTipAtString)
            // Stored as the Long that parse returns.
            parameterRepository.toolTipExpiredAt = parsedToolTipExpiredAt
        }
        val lastUpdateAt: String? = headers["X-Tag-Last-Updated-At"]
        // Tags refresh only when the response names a last-update time.
        if (lastUpdateAt != null) {
            updateTags(
                lastUpdateAt
            )
        }
    }

    suspend fun updateTags(lastUpdateAt: String) {
        try {
            // An unchanged timestamp means the stored tags are current, so no fetch happens.
            if (lastUpdateAt == tagsRepository.getTagLastUpdateAt()) return
            // The timestamp is stored before the fetch. On failure the catch resets it to null, so
            // a later header no longer matches it and the fetch is retried.
            tagsRepository.setTagLastUpdateAt(lastUpdateAt)
            val fetchedTags = tagsRepository.fetchTags()
            tagsRepository.setTags(fetchedTags)
        } catch (e: Exception) {
            AOLogger.e("tagUpdate Error : ${e.message}")
            tagsRepository.setTagLastUpdateAt(null)
        }
    }

    fun checkAdVisible(
        adData: AdData
    ): Boolean {
        // Branch order matters: an ad with completed > 0 is shown without any targeting checks
        // unless its status is NONE, or TESTER for a non-tester. COMPLETED with completed 2
        // returns true, and TESTER with completed 0 for a tester falls through to targeting.
        val showStatus: ShowStatusData = adData.showStatus
        when {
            showStatus == ShowStatusData.NONE -> return false
            showStatus == ShowStatusData.TESTER && !parameterRepository.isTester -> return false
            showStatus == ShowStatusData.COMPLETED && adData.completed <= 0 -> return false
            adData.completed > 0 -> return true
        }
        // Converted to its DTO value so it can be compared with the string list in
        // detargetGenders.
        val gender: GenderData = userRepository.gender.toDto()
        val birthYear = userRepository.birthYear
        if (!AdBirthYearFilter.matches(adData, birthYear)) return false
        val detargetGenders: List<String>? = adData.filters?.detargetGenders
        // A listed gender hides the ad; a null or empty list hides nobody.
        if (!detargetGenders.isNullOrEmpty() && detargetGenders.contains(gender.value)) return false
        val osVer: String = parameterRepository.osVersion
        val targetMinOsVer: String? = adData.filters?.targetMinOsVer
        // A null or blank minimum means no OS limit; only a current version that compares lower
        // than the minimum hides the ad.
        if (!targetMinOsVer.isNullOrBlank()) {
            val currentOsVersion = AOVersion(osVer)
            val minOsVersion: AOVersion = AOVersion(targetMinOsVer)
            if (currentOsVersion.compareTo(minOsVersion) < 0) return false
        }
        val targetPackages: String? = adData.filters?.targetPackages
        // Unlike the OS check, only null skips this: a blank targetPackages string is still passed
        // to isConditionMet.
        if (targetPackages != null && !targetPackages.isConditionMet(context)) return false
        return true
    }

    /**
     * Any throwable while checking hides the ad instead of failing the whole fetch;
     * ApiErrorException is converted first only so its message can be logged.
     */
    fun isAdVisible(adData: AdData): Boolean {
        try {
            return checkAdVisible(adData)
        } catch (throwable: Throwable) {
            val error: Throwable = if (throwable is ApiErrorException) throwable.toVellezoException() else throwable
            val message: String? = error.message
            AOLogger.e("isAdVisible Error : $message")
            return false
        }
    }

    companion object {
        /**
         * Arguments are swapped for descending order: rewards 100 and 50 give 50.compareTo(100) =
         * -1, so the 100 ad sorts first.
         */
        private fun compareRewardDescending(adA: AOAd, adB: AOAd): Int {
            return adB.reward.compareTo(adA.reward)
        }

        private fun compareRewardAscending(adA: AOAd, adB: AOAd): Int {
            return adA.reward.compareTo(adB.reward)
        }

        private fun compareStartAtDescending(adA: AOAd, adB: AOAd): Int {
            return adB.startAt.compareTo(adA.startAt)
        }

        /**
         * Ids 1 to 3 follow DEFAULT: newest first by startAt, then reward high-to-low and
         * low-to-high, with the currency name prefixed to both reward labels.
         */
        private fun createSortTypes(currencyName: String): List<AOSortType> {
            return listOf(
                AOSortType.DEFAULT,
                AOSortType(
                    1,
                    "최신순",
                    ::compareStartAtDescending
                ),
                AOSortType(
                    2,
                    "$currencyName 많은순",
                    ::compareRewardDescending
                ),
                AOSortType(
                    3,
                    "$currencyName 적은순",
                    ::compareRewardAscending
                )
            )
        }
    }
}
