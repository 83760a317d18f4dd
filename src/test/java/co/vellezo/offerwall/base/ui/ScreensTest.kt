package co.vellezo.offerwall.base.ui

import android.app.Activity
import android.widget.TextView
import co.vellezo.offerwall.StandIn
import co.vellezo.offerwall.StandIn.launch
import co.vellezo.offerwall.StandIn.nextShown
import co.vellezo.offerwall.StandIn.nextStarted
import co.vellezo.offerwall.StandIn.awaitMain
import co.vellezo.offerwall.StandIn.get
import co.vellezo.offerwall.Vellezo
import co.vellezo.offerwall.VellezoConfig
import co.vellezo.offerwall.base.VellezoBase
import co.vellezo.offerwall.core.VellezoCore
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import co.vellezo.offerwall.listener.VellezoErrorListener
import co.vellezo.offerwall.listener.VellezoOpenListener
import co.vellezo.offerwall.listener.VellezoParticipateFailureListener
import co.vellezo.offerwall.listener.VellezoParticipateSuccessListener
import co.vellezo.offerwall.model.enums.AOGender
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.offerwall.OfferwallStandInServer

/** Each SDK screen started from its users' call, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    private lateinit var standIn: OfferwallStandInServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startSdk() {
        standIn = StandIn.sdk()
        Vellezo.initialize(app, StandIn.APP_ID)
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun settingsAndListenersReachTheSdk() {
        val open = VellezoOpenListener { }
        Vellezo.setOpenListener(open)
        Vellezo.setUid("user-7")
        Vellezo.setGender(AOGender.FEMALE)
        Vellezo.setBirthYear(1995)
        Vellezo.setIsTester(true)
        Vellezo.setConfig(VellezoConfig().apply { enablePopupBannerExtension = false })
        val success = VellezoParticipateSuccessListener { }
        Vellezo.setParticipateSuccessListener(success)

        assertSame(open, VellezoBase.openListener)
        assertEquals("user-7", Vellezo.getUid())
        assertEquals(AOGender.FEMALE, VellezoBase.gender)
        assertEquals(1995, VellezoBase.birthYear)
        assertTrue(get<ParameterRepository>().isTester)
        assertFalse(VellezoBase.enablePopupBannerExtension)
        assertSame(success, VellezoCore.participateSuccessListener)
        Vellezo.setConfig(VellezoConfig())
    }

    @Test
    fun showOfferwallOpensTheListWithTheServedTabs() {
        Vellezo.showOfferwall()
        val list = launch(nextShown()).get()
        val tabs = list.findViewById<TabLayout>(R.id.ao_list_pager_tabs)!!
        awaitMain { tabs.tabCount == 2 }
        assertEquals(listOf("전체", "브랜드"), (0 until 2).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun showOfferwallWithAnAdOpensItsDetailScreen() {
        Vellezo.showOfferwall(101)
        val detail = launch(nextShown().also { assertTrue(it.component!!.className.endsWith("DetailActivity")) }).get()
        awaitMain { detail.text(R.id.ao_detail_title).isNotEmpty() }
        assertEquals("Sign up to Example Shop", detail.text(R.id.ao_detail_title))
    }

    @Test
    fun videoAdsOpenTheirOrientationsScreen() {
        Vellezo.showOfferwall(104)
        assertTrue(nextShown().component!!.className.endsWith("PortraitVideoDetailActivity"))
        Vellezo.showOfferwall(105)
        assertTrue(nextShown().component!!.className.endsWith("LandscapeVideoDetailActivity"))
    }

    @Test
    fun participateOpensTheParticipateScreen() {
        Vellezo.participate(101)
        val intent = nextStarted()
        assertTrue(intent.component!!.className.endsWith("participate.ParticipateActivity"))
        assertEquals(101, intent.getIntExtra("adId", 0))
        assertTrue(intent.getBooleanExtra("shouldShowErrorDialog", false))
    }

    @Test
    fun helpAndInAppBrowserOpenTheWebScreen() {
        Vellezo.setUid("user-1")
        Vellezo.showHelp()
        val help = nextShown()
        assertTrue(help.component!!.className.endsWith("web.WebActivity"))
        assertTrue(help.getStringExtra("url")!!.startsWith(standIn.url + "support"))

        Vellezo.openInAppBrowser("https://example.com/page")
        val page = nextShown()
        assertTrue(page.component!!.className.endsWith("web.WebActivity"))
        assertTrue(page.getStringExtra("url")!!.startsWith("https://example.com/page"))
    }
}
