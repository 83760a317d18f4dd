package co.vellezo.offerwall.base.ui

import android.content.Intent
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
import co.vellezo.offerwall.base.ui.participate.ParticipateActivity
import co.vellezo.offerwall.core.data.repo.InstallPackageRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.offerwall.OfferwallStandInServer

/** The detail and participation jobs (O6..O9) from their users' calls, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class DetailJobsTest {

    private lateinit var standIn: OfferwallStandInServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startSdk() {
        standIn = StandIn.sdk()
        Vellezo.initialize(app, StandIn.APP_ID)
    }

    private fun detail(adId: Int, from: String = "ad_list"): DetailActivity {
        val intent = Intent(app, DetailActivity::class.java).putExtra("adId", adId).putExtra("from", from)
        val activity = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        awaitMain { activity.text(R.id.ao_detail_title).isNotEmpty() }
        return activity
    }

    private fun DetailActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun detailShowsTheServedTexts() {
        val screen = detail(101, "banner")
        assertEquals("Sign up to Example Shop", screen.text(R.id.ao_detail_title))
        assertEquals("Get 포인트 100P", screen.text(R.id.ao_detail_subtitle))
        assertEquals("Sign up as a new member.", screen.text(R.id.ao_detail_event_header))
        assertEquals("banner", standIn.requests("api/ads/101").single().query["from"])
    }

    @Test
    fun callToActionOpensTheLandingAndRecordsTheInstall() {
        Vellezo.setUid("user-7")
        detail(101).findViewById<TextView>(R.id.ao_detail_cta)!!.performClick()
        val browser = nextStarted()
        assertTrue(browser.component!!.className.endsWith("web.WebActivity"))
        val key = Uri.parse(browser.getStringExtra("url")).getQueryParameter("click_key")!!
        assertTrue(key.isNotBlank() && !key.contains("{"))

        detail(102).findViewById<TextView>(R.id.ao_detail_cta)!!.performClick()
        val market = nextStarted()
        assertEquals(Intent.ACTION_VIEW, market.action)
        val referrer = market.data!!.getQueryParameter("referrer")!!
        var recorded: String? = null
        awaitMain { recorded = runBlocking { get<InstallPackageRepository>().getClickKey("com.example.game").first() }; recorded != null }
        assertEquals(referrer, recorded)
    }

    @Test
    fun participateCallsEachListenerOnceWithTheServedAnswer() {
        Vellezo.setUid("user-7")
        val heard = mutableListOf<String>()
        val run = { adId: Int ->
            Vellezo.participate(adId, { heard += it }, { id, e -> heard += "$id:${e.code}" }, { heard += "error" })
            val intent = nextStarted()
            Robolectric.buildActivity(ParticipateActivity::class.java, intent).setup()
            awaitMain { heard.isNotEmpty() }
        }
        run(101)
        assertTrue(heard.single().startsWith("https://landing.example.com/shop/signup?click_key="))
        heard.clear()
        run(105)
        assertEquals(listOf("105:35"), heard)
    }

    @Test
    fun unreadableAnswerShowsTheErrorViewAndRetryReloads() {
        standIn.override("api/ads/101", 200, "<html>bad gateway page</html>")
        val intent = Intent(app, DetailActivity::class.java).putExtra("adId", 101)
        val screen = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        val errorView = screen.findViewById<View>(R.id.ao_detail_network_error_view)!!
        awaitMain { errorView.isVisible }
        standIn.reset()
        errorView.findViewById<View>(R.id.network_retry)!!.performClick()
        awaitMain { screen.text(R.id.ao_detail_title).isNotEmpty() }
        assertFalse(errorView.isVisible)
    }
}
