/*
 * Robolectric tests that start SDK screens through Vellezo's public calls against the StandIn
 * server. Before each test, startSdk sets up the server and initializes the SDK. Each test reads
 * the intent ShowActivity forwarded with nextShown and launches the list screen or checks its
 * class.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.StandIn
import co.vellezo.offerwall.StandIn.launch
import co.vellezo.offerwall.StandIn.nextShown
import co.vellezo.offerwall.StandIn.awaitMain
import co.vellezo.offerwall.StandIn.get
import co.vellezo.offerwall.Vellezo
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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

    @Test
    fun showOfferwallOpensTheListWithTheServedTabs() {
        Vellezo.showOfferwall()
        val list = launch(nextShown()).get()
        val tabs = list.findViewById<TabLayout>(R.id.ao_list_pager_tabs)!!
        // The tabs come from the server, so the test waits until both have been added.
        awaitMain { tabs.tabCount == 2 }
        assertEquals(listOf("전체", "브랜드"), (0 until 2).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun videoAdsOpenTheirOrientationsScreen() {
        Vellezo.showOfferwall(104)
        // Only the class name of the forwarded screen is checked: ad 104 opens the portrait video
        // screen and ad 105 the landscape one.
        assertTrue(nextShown().component!!.className.endsWith("PortraitVideoDetailActivity"))
        Vellezo.showOfferwall(105)
        assertTrue(nextShown().component!!.className.endsWith("LandscapeVideoDetailActivity"))
    }
}
