/*
 * Drives the detail, video detail and participation screens through the public Vellezo calls and
 * real activities under Robolectric, against the server that StandIn.sdk resets before each test.
 * detail opens a screen and waits until its title is filled, the sign that the ad has loaded.
 * video hooks ShadowMediaPlayer to catch each player a video screen creates, and served reads one
 * ad's answer from details.json so a test can override the server with edited text. Waits advance
 * the main looper through awaitMain or idleFor. Assertions read screen texts, started intents,
 * player states and the server's request log.
 */
package co.vellezo.offerwall.base.ui

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Looper
import android.view.TextureView
import android.view.ViewTreeObserver
import android.net.Uri
import android.view.View
import android.widget.TextView
import co.vellezo.offerwall.StandIn
import co.vellezo.offerwall.StandIn.nextStarted
import co.vellezo.offerwall.StandIn.awaitMain
import co.vellezo.offerwall.StandIn.get
import androidx.core.view.isVisible
import co.vellezo.offerwall.Vellezo
import co.vellezo.offerwall.base.ui.detail.DetailActivity
import co.vellezo.offerwall.base.ui.detail.LandscapeVideoDetailActivity
import co.vellezo.offerwall.base.ui.detail.PortraitVideoDetailActivity
import co.vellezo.offerwall.base.ui.participate.ParticipateActivity
import co.vellezo.offerwall.core.data.repo.InstallPackageRepository
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import stubs.offerwall.OfferwallStandInServer

/** The detail and participation jobs from their users' calls, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class DetailJobsTest {

    private lateinit var standIn: OfferwallStandInServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startSdk() {
        standIn = StandIn.sdk()
        // Initializes the public entry point after the reset;
        // participateBeforeInitializeCallsOnlyTheErrorListener relies on this having set Vellezo's
        // context.
        Vellezo.initialize(app, StandIn.APP_ID)
    }

    private fun detail(adId: Int): DetailActivity {
        // The from extra is the origin the detail request carries, the ad_list value that
        // showOfferwallWithAnAdShowsItsServedTexts finds in the request log.
        val intent = Intent(app, DetailActivity::class.java).putExtra("adId", adId).putExtra("from", "ad_list")
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        // A non-empty title is the sign that the detail answer arrived and was bound.
        awaitMain { activity.text(R.id.ao_detail_title).isNotEmpty() }
        return activity
    }

    private fun DetailActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun showOfferwallWithAnAdShowsItsServedTexts() {
        Vellezo.showOfferwall(101)
        // nextShown launches the ShowActivity that showOfferwall started and returns the intent it
        // starts in turn, which must name the detail screen.
        val screen = StandIn.launch(StandIn.nextShown().also { assertTrue(it.component!!.className.endsWith(".DetailActivity")) }).get() as DetailActivity
        awaitMain { screen.text(R.id.ao_detail_title).isNotEmpty() }
        assertEquals("Sign up to Example Shop", screen.text(R.id.ao_detail_title))
        // The served text Get {REWARD_STR} for ad 101 comes back with its placeholder filled.
        assertEquals("Get 포인트 100P", screen.text(R.id.ao_detail_subtitle))
        assertEquals("Sign up as a new member.", screen.text(R.id.ao_detail_event_header))
        // ShowActivity looks the ad up as a deep link; the detail screen loads it with its route's origin.
        assertEquals(listOf("deeplink", "ad_list"), standIn.requests("api/ads/101").mapNotNull { it.query["from"] })
    }

    @Test
    fun callToActionOpensTheLandingAndRecordsTheInstall() {
        Vellezo.setUid("user-7")
        // With a uid set, the call to action of ad 101 opens WebActivity; the click_key parameter
        // must be filled and hold no leftover brace of a placeholder.
        detail(101).findViewById<TextView>(R.id.ao_detail_cta)!!.performClick()
        val browser = nextStarted()
        assertTrue(browser.component!!.className.endsWith("web.WebActivity"))
        val key = Uri.parse(browser.getStringExtra("url")).getQueryParameter("click_key")!!
        assertTrue(key.isNotBlank() && !key.contains("{"))

        // Ad 102 opens a view intent instead, and the install repository must end up holding for
        // com.example.game the same key that the referrer parameter carries.
        detail(102).findViewById<TextView>(R.id.ao_detail_cta)!!.performClick()
        val market = nextStarted()
        assertEquals(Intent.ACTION_VIEW, market.action)
        val referrer = market.data!!.getQueryParameter("referrer")!!
        var recorded: String? = null
        // Each poll reads the stored key once; null means the install is not recorded yet.
        awaitMain { recorded = runBlocking { get<InstallPackageRepository>().getClickKey("com.example.game").first() }; recorded != null }
        assertEquals(referrer, recorded)
    }

    @Test
    fun participateCallsEachListenerOnceWithTheServedAnswer() {
        Vellezo.setUid("user-7")
        val heard = mutableListOf<String>()
        // Each run starts participation, builds ParticipateActivity from the intent it started and
        // waits for the first listener call. It then destroys the screen so it cannot go on
        // reporting into heard.
        val run = { adId: Int ->
            Vellezo.participate(adId, { heard += it }, { id, e -> heard += "$id:${e.code}" }, { heard += "error" })
            val intent = nextStarted()
            val screen = Robolectric.buildActivity(ParticipateActivity::class.java, intent).setup()
            awaitMain { heard.isNotEmpty() }
            screen.destroy()
        }
        run(101)
        // Ad 101 succeeds: only the success listener fires, with a landing URL that carries a
        // click key.
        assertTrue(heard.single().startsWith("https://landing.example.com/shop/signup?click_key="))
        heard.clear()
        // Ad 105 fails: the failure listener gets the ad id and the served code, and then the
        // error listener fires too, in that order.
        run(105)
        assertEquals(listOf("105:35", "error"), heard)
    }

    @Test
    fun aCountdownThatOpensTheCallToActionCountsDown() {
        // Ninety seconds from now in the server's date format; shown as a countdown it reads
        // 00:01:30 and keeps the 00:01: prefix for 30 seconds, well past awaitMain's 5-second
        // limit.
        val next = SimpleDateFormat(OfferwallStandInServer.DATE_FORMAT, Locale.US).format(Date(System.currentTimeMillis() + 90_000))
        // The call to action's text gets the countdown placeholder, and nextParticipateTime is
        // added beside adStatus.
        standIn.override("api/ads/101", 200, served(101).replace("\"Get {REWARD_STR}\"", "\"{NEXT_PARTICIPATE_TIME} left\"")
            .replace("\"adStatus\":0", "\"adStatus\":0,\"nextParticipateTime\":\"$next\""))
        val cta = detail(101).findViewById<TextView>(R.id.ao_detail_cta)!!
        awaitMain { cta.text.startsWith("00:01:") }
        assertTrue(cta.text.toString(), cta.text.endsWith(" left"))
    }

    @Test
    fun unreadableAnswerShowsTheErrorViewAndRetryReloads() {
        // An answer that is not JSON must bring up the network error view.
        standIn.override("api/ads/101", 200, "<html>bad gateway page</html>")
        val intent = Intent(app, DetailActivity::class.java).putExtra("adId", 101)
        val screen = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val errorView = screen.findViewById<View>(R.id.ao_detail_network_error_view)!!
        awaitMain { errorView.isVisible }
        // reset drops the override, so the retry gets the regular answer and the error view hides
        // again.
        standIn.reset()
        errorView.findViewById<View>(R.id.network_retry)!!.performClick()
        awaitMain { screen.text(R.id.ao_detail_title).isNotEmpty() }
        assertFalse(errorView.isVisible)
    }

    /** Opens a video detail screen; the window hands the player its surface, as Android does once drawn. */
    private fun <A : Activity> video(type: Class<A>, adId: Int): Triple<A, ShadowMediaPlayer, ActivityController<A>> {
        var player: ShadowMediaPlayer? = null
        // The shadow of each new MediaPlayer is captured, and the last one created wins.
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        // Every data source reports a 60 000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { MediaInfo(60_000, 0) }
        val controller = Robolectric.buildActivity(type, Intent(app, type).putExtra("adId", adId)).setup()
        val screen = controller.get()
        val surface = screen.findViewById<TextureView>(R.id.ao_player_video)!!
        // Robolectric draws nothing, so the texture view's listener is told by hand that a surface
        // is ready.
        surface.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(false), 9, 16)
        awaitMain { player?.state == ShadowMediaPlayer.State.STARTED }
        return Triple(screen, player!!, controller)
    }

    /**
     * Reads the file relative to the working directory and takes the entry keyed by the ad id as a
     * string. toString gives compact JSON, the form the tests' replace patterns such as
     * "adStatus":0 must match.
     */
    private fun served(adId: Int) = Json.parseToJsonElement(File("stubs/offerwall-server/data/details.json").readText()).jsonObject["$adId"].toString()

    @Test
    fun videoDetailPlaysTheServedVideoAndHoldsTheCallToActionUntilTheTimeRunsOut() {
        Vellezo.setUid("user-7")
        val (screen, player) = video(PortraitVideoDetailActivity::class.java, 104)
        // The player is fed the served video URL.
        assertEquals(DataSource.toDataSource("https://video.example.com/104.mp4"), player.dataSource)
        // Clicks start nothing until the wait runs out: 14 seconds of looper time plus 1 more make
        // 15, the served WaitTime for ad 104. The assertNull covers both early clicks, as neither
        // took an intent off the queue.
        screen.callToActionView.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14))
        screen.callToActionView.performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.callToActionView.performClick()
        assertTrue(nextStarted().dataString!!.startsWith("https://landing.example.com/video/104?click_key=ck-104-"))
    }

    @Test
    fun detailInfoSheetShowsTheAdAndPausesTheVideoWhileOpen() {
        val (screen, player) = video(PortraitVideoDetailActivity::class.java, 104)
        // Opening the info sheet pauses the player, and dismissing it lets playback start again.
        screen.binding.tvInfo.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = screen.supportFragmentManager.findFragmentByTag("DetailInfoBottomSheet") as DetailInfoBottomSheet
        assertEquals("Watch the portrait clip", sheet.requireView().findViewById<TextView>(R.id.ao_detail_info_title)!!.text.toString())
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.state)
        sheet.dismiss()
        awaitMain { player.state == ShadowMediaPlayer.State.STARTED }
    }

    @Test
    fun videoWithoutAWaitPlaysAgainWhenTheScreenResumes() {
        // With WaitTime null, the player plays again once the screen pauses and resumes.
        standIn.override("api/ads/104", 200, served(104).replace("WaitTime\":15", "WaitTime\":null"))
        val (_, player, controller) = video(PortraitVideoDetailActivity::class.java, 104)
        controller.pause().resume()
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
    }

    @Test
    fun aDeadMediaServerRebuildsThePlayerOnTheSameSurfaceAndVideo() {
        val (_, dead) = video(PortraitVideoDetailActivity::class.java, 104)
        var player: ShadowMediaPlayer? = null
        // A fresh create listener catches the replacement player.
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        // Reporting MEDIA_ERROR_SERVER_DIED on the old player must lead to a new one, started on
        // the same video URL.
        dead.invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0)
        awaitMain { player?.state == ShadowMediaPlayer.State.STARTED }
        assertEquals(DataSource.toDataSource("https://video.example.com/104.mp4"), player!!.dataSource)
    }

    @Test
    @Config(qualifiers = "w320dp-h160dp")
    fun landscapeScrollPausesThePlayerOutOfViewAndPlaysItBack() {
        val (screen, player) = video(LandscapeVideoDetailActivity::class.java, 105)
        val scroll = screen.binding.layoutDetail
        // Robolectric draws no frames, so the frame's scroll notice is sent by hand.
        val scrolled = ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }
        // Scrolling down by the first child's height takes the player out of view and pauses it,
        // and scrolling back to the top starts it again.
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        scrolled.invoke(scroll.viewTreeObserver)
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.state)
        scroll.scrollTo(0, 0)
        scrolled.invoke(scroll.viewTreeObserver)
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
    }

    @Test
    fun delayedCpcPostsBackOnceTheDelayRanOutAndCountsDownTheServedCompletion() {
        Vellezo.setUid("user-7")
        val controller = Robolectric.buildActivity(DetailActivity::class.java, Intent(app, DetailActivity::class.java).putExtra("adId", 103)).setup()
        awaitMain { controller.get().text(R.id.ao_detail_title).isNotEmpty() }
        val cta = controller.get().findViewById<TextView>(R.id.ao_detail_cta)!!
        cta.performClick()
        // Keeps the click key from the landing URL to compare with the postback.
        val key = Uri.parse(nextStarted().getStringExtra("url")).getQueryParameter("click_key")
        // The screen stays paused while the delay runs in real time. Meanwhile the detail answer
        // is switched to one whose completion countdown is due two seconds from now.
        controller.pause()
        Thread.sleep(1_000) // the served completeDelayTime
        val due = SimpleDateFormat(OfferwallStandInServer.DATE_FORMAT, Locale.US).format(Date(System.currentTimeMillis() + 2_000))
        standIn.override("api/ads/103", 200, served(103).replace("\"Start\"", "\"Reward in {DELAY_COMPLETE_TIME}\"")
            .replace("\"adStatus\":0", "\"adStatus\":0,\"delayCompleteTime\":\"$due\""))
        // Resuming the screen must post the kept click key back, once, to api/postbacks/sdk.
        controller.resume()
        awaitMain { standIn.requests("api/postbacks/sdk").isNotEmpty() }
        assertEquals(key, standIn.requests("api/postbacks/sdk").single().json()["clickKey"]!!.jsonPrimitive.content)
        awaitMain { cta.text.startsWith("Reward in 00:00:0") } // the completed postback reloads the detail
        // The countdown still shows a second or more when first seen. It then reaches 00:00:00 as
        // each poll advances the looper by one second.
        assertNotEquals("Reward in 00:00:00", cta.text.toString())
        awaitMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); cta.text.toString() == "Reward in 00:00:00" }
        standIn.reset()
        controller.get().callApi() // as the retry does: the served ad has no countdown any more
        awaitMain { cta.text.toString() == "Start" }
        // Two more seconds of looper time must leave Start in place, so the countdown of the
        // earlier answer no longer rewrites the text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("Start", cta.text.toString())
    }

    @Test
    fun participateWithoutListenersShowsTheServedErrorInADialog() {
        Vellezo.setUid("user-7")
        // Without listeners, the served failure appears in an OfferwallDialog with the served
        // message, and its positive button finishes the participation screen.
        Vellezo.participate(105)
        val screen = StandIn.launch(nextStarted()).get()
        awaitMain { ShadowDialog.getLatestDialog() is OfferwallDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Allow app tracking to take part.", dialog.findViewById<TextView>(R.id.dialog_message)!!.text.toString())
        dialog.findViewById<View>(R.id.dialog_positive)!!.performClick()
        awaitMain { screen.isFinishing }
    }

    @Test
    fun participateBeforeInitializeCallsOnlyTheErrorListener() {
        // Nulls Vellezo's private context field by reflection; finally puts the old value back so
        // later tests in the process still see an initialized Vellezo.
        val context = Vellezo::class.java.getDeclaredField("context").apply { isAccessible = true }
        val initialized = context.get(Vellezo)
        val heard = mutableListOf<String>()
        context.set(Vellezo, null) // as before Vellezo.initialize; the SDK itself stays up
        try {
            Vellezo.participate(101, { heard += it }, { id, _ -> heard += "$id" }, { heard += "error:${it.message}" })
        } finally {
            context.set(Vellezo, initialized)
        }
        // Only the error listener is called, with the not-initialized message, and no screen is
        // started.
        assertEquals(listOf("error:Vellezo not initialized"), heard)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
