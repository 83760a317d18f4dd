/*
 * Exercises the offerwall data repositories, resolved through `get<T>()` after `StandIn.sdk()` has
 * started the SDK, and checks both their results and the requests that the `standIn` server
 * records for each endpoint path. `allTabIds` and `reload` return the ad ids of the "all" tab, and
 * `reload` calls `clear()` on the ads repository first so each call reflects settings changed
 * since the last one. Request counts on paths such as api/ads, api/tags, api/impressions and
 * api/events show when a repository goes to the network and when it answers from local state.
 */
package co.vellezo.offerwall.core

import android.content.pm.PackageInfo
import co.vellezo.offerwall.StandIn
import co.vellezo.offerwall.StandIn.get
import co.vellezo.offerwall.core.data.repo.AdDetailRepository
import co.vellezo.offerwall.core.data.repo.AdsRepository
import co.vellezo.offerwall.core.data.repo.BannerRepository
import co.vellezo.offerwall.core.data.repo.EventTrackingRepository
import co.vellezo.offerwall.core.data.repo.ImpressionRepository
import co.vellezo.offerwall.core.data.repo.InstallPackageRepository
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import co.vellezo.offerwall.core.data.repo.PopupRepository
import co.vellezo.offerwall.core.data.repo.TagsRepository
import co.vellezo.offerwall.core.data.repo.UserRepository
import co.vellezo.offerwall.model.entity.AOTab
import co.vellezo.offerwall.model.enums.AOGender
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.offerwall.OfferwallStandInServer
import java.lang.reflect.Proxy

/** The data layer as VellezoCore's modules wire it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    /**
     * Server returned by `StandIn.sdk()`; tests read its recorded requests by path and override
     * its responses through it.
     */
    private lateinit var standIn: OfferwallStandInServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startSdk() {
        standIn = StandIn.sdk()
    }

    /**
     * Fetches tabs for the "ad_list" placement and returns the ids of the tab whose slug is "all";
     * `getOrThrow` and `first` throw if the fetch failed or no such tab exists.
     */
    private fun allTabIds(): List<Int> = runBlocking {
        get<AdsRepository>().getTabs("ad_list").getOrThrow().first { it.slug == "all" }.ads.map { it.id }
    }

    /**
     * `let` only puts the two calls in order: `clear()` runs first and its result is discarded,
     * then the tabs are fetched again.
     */
    private fun reload(): List<Int> = get<AdsRepository>().clear().let { allTabIds() }

    @Test
    fun tabsAreFetchedOnEachCallAndTheirAdsCachedForPlacements() = runBlocking {
        val ads = get<AdsRepository>()
        val tabs = ads.getTabs("ad_list").getOrThrow()
        // The cast to `AOTab.Brand` throws a ClassCastException if the "brand" slug was mapped to
        // another tab type.
        assertEquals(listOf(101, 102, 104, 105), tabs.first { it.slug == "all" }.ads.map { it.id })
        assertEquals(listOf(105), (tabs.first { it.slug == "brand" } as AOTab.Brand).ads.map { it.id })
        assertEquals("ad_list", standIn.requests("api/ads")[0].query["from"])
        // The result keeps the tab's order (101 before 104), not the order of the requested ids
        // [104, 101], and the next check shows it made no api/ads request of its own.
        assertEquals(listOf(101, 104), ads.getNativeAds("ad_list", listOf(104, 101)).map { it.id })
        assertEquals(1, standIn.requests("api/ads").size)

        // A repeated `getTabs` is not served from cache: the api/ads count goes from 1 to 2.
        ads.getTabs("ad_list")
        assertEquals(2, standIn.requests("api/ads").size)
    }

    @Test
    fun visibilityFollowsTesterGenderAgeOsAndPackages() {
        // Tester mode alone does not show ad 103. A birth year of 2000 shows it, a female user
        // hides it, and a male user born in 1950 keeps it hidden, so both gender and age take
        // part.
        get<ParameterRepository>().isTester = true
        assertFalse(103 in reload())
        get<UserRepository>().birthYear = 2000
        assertTrue(103 in reload())
        get<UserRepository>().gender = AOGender.FEMALE
        assertFalse(103 in reload())
        get<UserRepository>().gender = AOGender.MALE
        get<UserRepository>().birthYear = 1950
        assertFalse(103 in reload())

        // Installing com.example.game on the shadow package manager hides ad 102, so ads whose
        // package is already installed are left out.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.game" })
        assertFalse(102 in reload())

        // Reads the server's ads data relative to the working directory and replaces every "8.0"
        // minimum OS version with "99" before serving it for api/ads; the final reload expects
        // 101, 104 and 105.
        val ads = java.io.File("stubs/offerwall-server/data/ads.json").readText().replace("\"targetMinOsVer\": \"8.0\"", "\"targetMinOsVer\": \"99\"")
        standIn.override("api/ads", 200, ads)
        assertEquals(listOf(101, 104, 105), reload())
    }

    @Test
    fun bannersAndPopupsNeedTheirCampaignsAd() = runBlocking {
        val ads = get<AdsRepository>().getTabs("ad_list").getOrThrow().first { it.slug == "all" }.ads
        // Banner 202 depends on ad 104 and is returned only while that ad is in the list passed
        // in.
        val banners = get<BannerRepository>().getBanners(ads)
        assertEquals(listOf(201, 202), banners.map { it.id }.sorted())
        val adBanner = banners.first { it.id == 202 }.landingUrl
        // The landing URL must have `{ad_id}` replaced by 104 and must carry
        // video_orientation=portrait; the URL itself is the failure message.
        assertTrue(adBanner, adBanner.contains("104") && !adBanner.contains("{ad_id}") && adBanner.contains("video_orientation=portrait"))
        assertEquals(listOf(201), get<BannerRepository>().getBanners(ads.filter { it.id != 104 }).map { it.id })

        // Popup 302 likewise needs ad 101, while 301 is returned either way.
        assertEquals(listOf(301, 302), get<PopupRepository>().getPopups(ads).map { it.id }.sorted())
        assertEquals(listOf(301), get<PopupRepository>().getPopups(ads.filter { it.id != 101 }).map { it.id })
    }

    @Test
    fun tagsAreFetchedWhenTheirStampChanges() = runBlocking {
        allTabIds()
        // One api/tags request has been made once tabs and tags are loaded, and the reload after
        // it adds none.
        assertEquals(listOf("install", "video"), get<TagsRepository>().getTags().map { it.slug })
        assertEquals(1, standIn.requests("api/tags").size)
        reload()
        assertEquals(1, standIn.requests("api/tags").size)

        // Changing the stored stamp makes the next reload request api/tags again.
        get<TagsRepository>().setTagLastUpdateAt("2020-01-01T00:00:00+0900")
        reload()
        assertEquals(2, standIn.requests("api/tags").size)
    }

    @Test
    fun adDetailAndChildAdComeFromTheLogicServer() = runBlocking {
        val detail = get<AdDetailRepository>().getAdDetail(adId = 101, from = "ad_list").first()
        assertEquals(101, detail.id)
        // A detail request from the "ad_list" placement is sent with is_from_list=1.
        assertEquals("1", standIn.requests("api/ads/101")[0].query["is_from_list"])
        assertEquals(101, get<AdDetailRepository>().getChildAdId(101).first())
        // For an unknown id the flow fails on `first()`, and `runCatching` turns the exception
        // into a failed Result.
        assertTrue(runCatching { get<AdDetailRepository>().getAdDetail(adId = 999, from = "ad_list").first() }.isFailure)
    }

    @Test
    fun impressionsAreDeduplicatedAndSent() = runBlocking {
        val impressions = get<ImpressionRepository>()
        // A second `addImpression` for ad 101 with the same two labels returns false, so that
        // impression is kept once.
        assertTrue(impressions.addImpression(101, "all", "install"))
        assertFalse(impressions.addImpression(101, "all", "install"))
        assertTrue(impressions.addImpression(102, "inventory-1"))
        impressions.requestImpression("ad_list")
        // The single api/impressions request holds both ads under ads[].impressionItemId; sorting
        // removes any dependence on send order.
        val ads = standIn.requests("api/impressions").single().json()["ads"]!!.jsonArray
        assertEquals(listOf(101, 102), ads.map { it.jsonObject["impressionItemId"]!!.jsonPrimitive.int }.sorted())

        // An impression recorded while the others are being sent stays for the next request.
        lateinit var sending: ImpressionRepositoryImpl
        // The proxy lambda captures the lateinit `sending`, which is assigned two lines below. Any
        // method called on `service` therefore records impression 103 in that same repository
        // while a send is in progress, and then returns Unit.
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LogicService::class.java)) { _, _, _ ->
            sending.addImpression(103, "inventory-2"); Unit
        } as LogicService
        // The repository is built directly with the proxy submitter, `get()` for its second
        // dependency and `Dispatchers.IO`.
        sending = ImpressionRepositoryImpl(ImpressionSubmitterImpl(service), get(), Dispatchers.IO)
        sending.addImpression(101, "inventory-1")
        sending.requestImpression("ad_list")
        // Only 103 remains after the send, so the send removed the impressions it took, not the
        // whole map.
        assertEquals(listOf(103), sending.impressions.values.map { it.impressionItemId })
    }

    @Test
    fun eventsAreQueuedAndUploaded() = runBlocking {
        val events = get<EventTrackingRepository>()
        // `track` returns a flow, and `first()` collects it so the event is queued before `flush`.
        events.track("list", "open", mapOf("tab" to "all")).first()
        events.track("detail", "open", null).first()
        assertTrue(events.flush().first().isSuccess)
        val records = standIn.requests("api/events").single().json()["records"]!!.jsonArray
        assertEquals(2, records.size)
        // With the queue empty, a second flush sends nothing and the api/events count stays at 1.
        events.flush().first()
        assertEquals(1, standIn.requests("api/events").size)
    }

    @Test
    fun installRecordsCountForADay() = runBlocking {
        val installs = get<InstallPackageRepository>()
        // The record is inserted through the concrete data source's DAO with a time 25 hours, or
        // 90,000,000 ms, in the past, and `getClickKey` then treats it as absent.
        val dao = (get<InstallPackageLocalDataSource>() as InstallPackageLocalDataSourceImpl).installPackageDao
        dao.insertInstallPackage(100, "com.example.old", "ck-old", System.currentTimeMillis() - 25 * 3600_000L)
        assertNull(installs.getClickKey("com.example.old").first())

        // Repository writes are flows and run only when `first()` collects them.
        installs.insertInstallPackage(adId = 102, packageName = "com.example.game", clickKey = "ck-102").first()
        assertEquals("com.example.game", installs.getInstallPackage().first())
        assertEquals("ck-102", installs.getClickKey("com.example.game").first())
        installs.deleteInstallPackage("com.example.game").first()
        assertNull(installs.getInstallPackage().first())
    }
}
