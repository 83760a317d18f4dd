/*
 * Robolectric tests that drive the offerwall list screen from Vellezo's public calls against the
 * StandIn server. Before each test, startSdk starts a fresh server and initializes the SDK. Each
 * test then opens the list through openList and polls the main thread with awaitMain until the
 * expected views or recorded requests appear. The helper extensions lay out the list views at a
 * fixed size so their rows exist, then read titles and texts out of them. The assertions cover
 * both the screen and the requests the server recorded: impressions, postbacks, placements and
 * uploaded events.
 */
package co.vellezo.offerwall.base.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import co.vellezo.offerwall.StandIn
import co.vellezo.offerwall.StandIn.launch
import co.vellezo.offerwall.StandIn.nextShown
import co.vellezo.offerwall.StandIn.nextStarted
import co.vellezo.offerwall.StandIn.awaitMain
import co.vellezo.offerwall.Vellezo
import co.vellezo.offerwall.VellezoConfig
import co.vellezo.offerwall.VellezoListType
import co.vellezo.offerwall.base.ui.list.ListPagerActivity
import co.vellezo.offerwall.core.ListData
import co.vellezo.offerwall.core.data.repo.AdsRepository
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.offerwall.OfferwallStandInServer

/** The offerwall list jobs driven through the list screen against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ListJobsTest {

    /**
     * Handle on the server that StandIn.sdk() returns; tests read its recorded requests, override
     * a response and reset it again.
     */
    private lateinit var standIn: OfferwallStandInServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startSdk() {
        // The server is set up before initialize, so each test starts on a new server and an
        // initialized SDK.
        standIn = StandIn.sdk()
        Vellezo.initialize(app, StandIn.APP_ID)
    }

    /** Opens the list pager as showOfferwall's caller does: ShowActivity, then the list. */
    private fun openList(show: () -> Unit = { Vellezo.showOfferwall() }): ActivityController<Activity> {
        // The show call starts ShowActivity; nextShown() hands back the intent ShowActivity
        // forwarded, and launch builds that screen.
        show()
        return launch(nextShown())
    }

    /** The laid-out row views of the current page's list [id]. */
    private fun Activity.children(id: Int): List<View> {
        // Takes the first match of a depth-first search of the whole decor tree and returns no
        // rows when no view has the id.
        val list = window.decorView.findViewsById(id).firstOrNull() as RecyclerView? ?: return emptyList()
        // Measuring and laying out at exactly 1080x4000 makes the RecyclerView bind every row that
        // fits in that height, so childCount counts them without waiting for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Collects the text of every TextView in the subtree, depth first, so a row's texts come in
     * layout order; views that are neither groups nor TextViews add nothing.
     */
    private fun View.texts(): List<String> =
        if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else listOfNotNull((this as? TextView)?.text?.toString())

    /** The titles of the rows the current page's list shows. */
    private fun Activity.rows(): List<String> {
        val list = children(R.id.ao_offer_list)
        // Each row is read from ao_feed_title, falling back to ao_list_title, so either row layout
        // works; a row with neither id is dropped rather than failing.
        return list.indices.mapNotNull { list[it].let { it.findViewById<TextView>(R.id.ao_feed_title) ?: it.findViewById(R.id.ao_list_title) }?.text?.toString() }
    }

    /**
     * A group's descendants are listed before the group itself, so firstOrNull finds the match
     * inside the first child subtree before the group that holds it.
     */
    private fun View.findViewsById(id: Int): List<View> =
        if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).findViewsById(id) } + listOfNotNull(takeIf { it.id == id })
        else listOfNotNull(takeIf { it.id == id })

    @Test
    fun listShowsTheServedAdsAndSendsImpressionsAtStop() {
        val list = openList()
        var rows = emptyList<String>()
        // rows is set inside the predicate because awaitMain keeps calling it until the list has
        // loaded at least one row.
        awaitMain { rows = list.get().rows(); rows.isNotEmpty() }
        assertEquals(listOf("Sign up to Example Shop", "Install Example Game", "Watch the portrait clip", "Watch the brand film"), rows)
        val firstRow = list.get().children(R.id.ao_offer_list)[0].texts()
        assertTrue(firstRow.toString(), "100C" in firstRow) // the reward text without its reward name
        // Pausing and then stopping the screen is what triggers the impression upload that the
        // next lines wait for.
        list.pause().stop()
        awaitMain { standIn.requests("api/impressions").isNotEmpty() }
        // Matches against the JSON text of the first impressions request, so the item id must
        // serialize as the bare number 101.
        assertTrue(standIn.requests("api/impressions")[0].json().toString().contains("\"impressionItemId\":101"))
    }

    @Test
    fun tagTapNarrowsTheList() {
        val list = openList().get()
        awaitMain { list.rows().size == 4 }
        var tag: View? = null
        // The tag chips load with the list, so the chip whose texts contain "영상" is searched for
        // again until it appears.
        awaitMain { tag = list.children(R.id.ao_offer_tags).firstOrNull { "영상" in it.texts() }; tag != null }
        tag!!.performClick()
        // After the tap, only the portrait clip's row matches that tag.
        awaitMain { list.rows() == listOf("Watch the portrait clip") }
    }
    @Test
    fun sortChoiceReordersTheList() {
        val list = openList().get()
        awaitMain { list.rows().size == 4 }
        // The first ao_offer_sort view in the decor tree opens the sort sheet.
        list.window.decorView.findViewsById(R.id.ao_offer_sort).first().performClick()
        var sheet: View? = null
        // The sheet can sit in the activity's fragment manager or in a fragment's child manager,
        // so both levels are searched for a SortBottomSheet with a view.
        awaitMain { sheet = (list as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .firstOrNull { it is SortBottomSheet }?.view; sheet != null }
        var choice: View? = null
        // The choice is the ao_sort_list child whose joined texts contain "적은순"; the `!!` makes
        // the poll fail outright if the sheet has no ao_sort_list.
        awaitMain { choice = sheet!!.findViewById<android.view.ViewGroup>(R.id.ao_sort_list)!!.let { g -> (0 until g.childCount).map { g.getChildAt(it) } }.firstOrNull { "적은순" in it.texts().joinToString() }; choice != null }
        choice!!.performClick()
        // After this choice, the two video ads come first, followed by the sign-up ad and then the
        // install ad.
        awaitMain { list.rows() == listOf("Watch the portrait clip", "Watch the brand film", "Sign up to Example Shop", "Install Example Game") }
    }

    /** The view of the dialog fragment tagged [tag], laid out as on a 1080x1920 screen. */
    private fun Activity.dialog(tag: String): View? = (this as FragmentActivity).supportFragmentManager.findFragmentByTag(tag)?.view?.apply {
        // Dialog views are laid out as on a 1080x1920 screen so the height checks in the tests see
        // real sizes.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun servedErrorShowsTheErrorViewAndRetryRecovers() {
        // api/ads answers 500 with an error body until reset, so the first load fails.
        standIn.override("api/ads", 500, """{"code":500,"message":"down"}""")
        val list = openList().get()
        val error = list.findViewById<View>(R.id.ao_list_pager_network_error_view)!!
        awaitMain { error.visibility == View.VISIBLE }
        // The override is cleared before retry, so the retried request gets the normal ads.
        standIn.reset()
        error.findViewById<View>(R.id.network_retry)!!.performClick()
        awaitMain { list.rows().size == 4 }
        // Once the four rows are back, the error view is gone again.
        assertEquals(View.GONE, error.visibility)
    }

    @Test
    fun showOfferwallByTabAndTagOpensThereAndANewIntentMovesOn() {
        // Opening on the "all" tab with the "video" tag shows only the portrait clip.
        val list = openList { Vellezo.showOfferwall("all", "video") }
        awaitMain { list.get().rows() == listOf("Watch the portrait clip") }
        Vellezo.showOfferwall("brand", null)
        // The second call goes through ShowActivity again, and its forwarded intent reaches the
        // open list as a new intent rather than a new screen.
        list.newIntent(nextShown())
        // Page index 1 is the brand tab, the second of the two served tabs.
        awaitMain { list.get().findViewById<ViewPager2>(R.id.ao_list_pager_pager)!!.currentItem == 1 }
    }

    @Test
    fun popupClickTakesItsRouteAndNotForAWeekHoldsPopupsBack() {
        var list = openList().get()
        var popup: View? = null
        // The popup pager's first child is ViewPager2's inner RecyclerView, and that view's first
        // child is the first popup page.
        awaitMain { popup = (list.dialog("popup")?.findViewById<ViewGroup>(R.id.ao_popup_view_pager)?.getChildAt(0) as ViewGroup?)?.getChildAt(0); popup != null }
        popup!!.performClick() // the first popup's page
        // The tap starts a screen whose tabSlug extra is "brand".
        assertEquals("brand", nextStarted().getStringExtra("tabSlug"))
        list = openList().get()
        awaitMain { popup = list.dialog("popup"); popup != null }
        // Reopening the list shows the popup again; the weekly close button dismisses it.
        popup!!.findViewById<View>(R.id.ao_popup_weekly_close)!!.performClick()
        awaitMain { list.dialog("popup") == null }
        list = openList().get()
        // The rows are awaited first, so the popup's absence below reflects the weekly hold and
        // not an unfinished load.
        awaitMain { list.rows().size == 4 }
        assertNull(list.dialog("popup"))
    }

    @Test
    fun installBroadcastSendsThePostbackAndRefreshesTheList() {
        val list = openList().get()
        awaitMain { list.rows().size == 4 }
        // recordInstall returns the key that the install postback must carry.
        val key = StandIn.recordInstall(102, "com.example.game")
        // The package is added to Robolectric's package manager and then announced with
        // ACTION_PACKAGE_ADDED, in the same order as a real install.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.game" })
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")))
        awaitMain { standIn.requests("api/postbacks/sdk").isNotEmpty() }
        assertTrue(standIn.requests("api/postbacks/sdk")[0].body.contains(key))
        // After the refresh, ad 102's row (Install Example Game) is gone and the other three keep
        // their order.
        awaitMain { list.rows() == listOf("Sign up to Example Shop", "Watch the portrait clip", "Watch the brand film") }
    }

    @Test
    fun clearPlacementCacheLetsTheNextLoadTakeItsDisplayGroup() {
        val ads = StandIn.get<AdsRepository>()
        // SubHeader entries map to their name and every other entry is cast to Item for its
        // rewardText, so any other ListData type would throw here.
        val load = { group: Int -> runBlocking { ads.getPlacements("main", "all", group, false) }.map { (it as? ListData.SubHeader)?.name ?: (it as ListData.Item).item.rewardText } }
        assertEquals(listOf("Main", "캐시 100C"), load(1)) // ad 101 in the served reward type
        Vellezo.clearPlacementCache()
        // After clearPlacementCache, a load for display group 0 gives the item with no "Main" sub
        // header.
        assertEquals(listOf("캐시 100C"), load(0))
        // Only the display groups are cleared: the placements stay cached.
        assertEquals(1, standIn.requests("api/placements").size)
    }

    /** The dwell times the list uploaded so far, as (tab slug, milliseconds). */
    private fun dwellTimes(): List<Pair<String, Double>> =
        StandIn.uploadedEvents().filter { it["name"]!!.jsonPrimitive.content == "dwell_time" }.map { it["info"]!!.jsonObject }
            .map { it["tab_slug"]!!.jsonPrimitive.content to it["dwell_time"]!!.jsonPrimitive.double }

    @Test
    fun leavingAShownPageSendsItsDwellTimeOnce() {
        Vellezo.setConfig(VellezoConfig().apply { listType = VellezoListType.LIST })
        val list = openList().get() as FragmentActivity
        awaitMain { list.rows().size == 4 }
        // The page's view is made again, as when the page comes back from the back stack: what
        // watched the old view stops with it.
        val watchers = (list as ListPagerActivity).viewModel.value.currentPage.subscriptionCount
        // The number of collectors on currentPage is recorded before the page's view is rebuilt.
        val before = watchers.value
        val page = list.supportFragmentManager.fragments.first { it is OfferPageFragment }
        // Detaching and reattaching with commitNow destroys the page's view and creates it again
        // synchronously.
        list.supportFragmentManager.beginTransaction().detach(page).commitNow()
        list.supportFragmentManager.beginTransaction().attach(page).commitNow()
        // Idling the main looper lets collectors started or cancelled by the new view settle
        // before the count is compared.
        shadowOf(Looper.getMainLooper()).idle()
        // An unchanged count shows that the old view's collector was removed when the new one was
        // added.
        assertEquals(before, watchers.value)
        // Leaving page 0 (the "all" tab) without smooth scrolling is what sends its dwell time.
        list.findViewById<ViewPager2>(R.id.ao_list_pager_pager)!!.setCurrentItem(1, false)
        awaitMain { dwellTimes().isNotEmpty() }
        // The extra wait lets a second, duplicate upload arrive before the list is read again.
        Thread.sleep(200)
        val dwell = dwellTimes()
        assertEquals(listOf("all"), dwell.map { it.first })
        // The dwell time is in milliseconds and must fall between 0 and one minute.
        assertTrue(dwell.toString(), dwell[0].second in 0.0..60_000.0)
        // Puts back the default config so the LIST type does not carry over.
        Vellezo.setConfig(VellezoConfig())
    }

    @Test
    fun listOpensWithSplashTotalLineBannersPopupAndAClearBadge() {
        Vellezo.setConfig(VellezoConfig().apply { listType = VellezoListType.LIST })
        val list = openList().get()
        // The popup may arrive after the rows, so the poll waits for both.
        awaitMain { list.rows().size == 4 && list.dialog("popup") != null }
        assertTrue(list.dialog("SplashDialogFragment") != null)
        // The whole decor is laid out at 1080x1920 so the banner and popup heights below are
        // measured.
        val page = list.window.decorView.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }
        val total = page.findViewsById(R.id.ao_offer_title).first() as TextView
        // The total title must be on screen and include 720.
        assertTrue(total.isShown && "720" in total.text)
        assertTrue(page.findViewsById(R.id.ao_offer_banners).first().height > 0)
        assertTrue(list.dialog("popup")!!.findViewById<View>(R.id.ao_popup_view_pager)!!.height > 0)
        val badge = list.children(R.id.ao_offer_list).first().findViewById<View>(R.id.ao_list_highlight_badge)
        // The badge's GradientDrawable fill is read from its color state list's default color.
        assertEquals(Color.TRANSPARENT, (badge!!.background as GradientDrawable).color?.defaultColor) // only the outline takes the tint
        Vellezo.setConfig(VellezoConfig())
    }
}
