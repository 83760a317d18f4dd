/*
 * Exercises VellezoBase, view models built by VellezoViewModelFactory.instance,
 * AOParticipateResultRegistry and event upload under Robolectric, against the server that
 * StandIn.sdk resets before each test. viewModel hosts each view model on a newly set-up
 * ComponentActivity whose intent carries the test's extras, so every call yields a fresh instance.
 * commonEvents gathers a view model's events into a list. awaitMain polls that list while pumping
 * the main looper. Most assertions then read request counts from the server's log.
 */
package co.vellezo.offerwall.base

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.vellezo.offerwall.StandIn
import co.vellezo.offerwall.StandIn.awaitMain
import co.vellezo.offerwall.StandIn.get
import co.vellezo.offerwall.Vellezo
import co.vellezo.offerwall.base.presenter.VellezoViewModelFactory
import co.vellezo.offerwall.base.presenter.base.AOCommonEvent
import co.vellezo.offerwall.base.presenter.base.AORoute
import co.vellezo.offerwall.base.presenter.base.AOViewModel
import co.vellezo.offerwall.base.presenter.detail.AOBaseDetailViewModel
import co.vellezo.offerwall.base.presenter.detail.AODetailViewModel
import co.vellezo.offerwall.base.presenter.list.AOListPagerViewModel
import co.vellezo.offerwall.base.presenter.participate.AOParticipateViewModel
import co.vellezo.offerwall.core.data.repo.EventTrackingRepository
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import co.vellezo.offerwall.listener.VellezoParticipateSuccessListener
import co.vellezo.offerwall.model.enums.AOGender
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.offerwall.OfferwallStandInServer

/** VellezoBase, the view models as the factory builds them, and the bridge core, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class EngineTest {

    private lateinit var standIn: OfferwallStandInServer

    @Before
    fun startSdk() {
        standIn = StandIn.sdk()
    }

    private inline fun <reified VM : ViewModel> viewModel(extras: Bundle = Bundle()): VM {
        val intent = Intent(RuntimeEnvironment.getApplication(), ComponentActivity::class.java).putExtras(extras)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java, intent).setup().get()
        // The provider keys by class within this one activity, and the factory builds the view
        // model, so nothing from an earlier call is reused.
        return ViewModelProvider(activity, VellezoViewModelFactory.instance)[VM::class.java]
    }

    /** The view model's common events; a channel hands each event to one collector, so this is the only one. */
    private fun AOViewModel<*>.commonEvents(): MutableList<AOCommonEvent> {
        val events = mutableListOf<AOCommonEvent>()
        // Collection starts at once on the main dispatcher, so the collector is attached before
        // the test triggers any event; the scope keeps running for the rest of the test.
        CoroutineScope(Dispatchers.Main.immediate).launch { commonEventChannel.collect { events += it } }
        return events
    }

    @Test
    fun initializeRunsOnceAndAUidChangeResetsTheUser() {
        // A second initialize with another app id is ignored, and the app id stays the one StandIn
        // passed.
        VellezoBase.initialize(RuntimeEnvironment.getApplication(), "another-app")
        assertEquals(StandIn.APP_ID, get<ParameterRepository>().appId)

        VellezoBase.gender = AOGender.MALE
        VellezoBase.birthYear = 1990
        get<ParameterRepository>().totalValidRewards = 720
        // A new uid resets gender, birth year and the reward total to the values the next three
        // lines expect.
        VellezoBase.uid = "user-1"
        assertEquals(AOGender.UNKNOWN, VellezoBase.gender)
        assertEquals(1800, VellezoBase.birthYear)
        assertEquals(-1, get<ParameterRepository>().totalValidRewards)

        // Setting the uid it already holds resets nothing, so the 1990 set just before survives.
        VellezoBase.birthYear = 1990
        VellezoBase.uid = "user-1"
        assertEquals(1990, VellezoBase.birthYear)
    }

    @Test
    fun availableRewardsTotalsTheAdsVisibleUnderTheSettingsOfTheMoment() {
        // -1 marks no answer yet; availableRewards reports through the callback, and awaitMain
        // pumps the main looper until it has fired.
        val total = { var total = -1; Vellezo.availableRewards { total = it }; awaitMain { total != -1 }; total }
        assertEquals(720, total())
        Vellezo.setIsTester(true)
        Vellezo.setBirthYear(2000)
        // The total rises from 720 to 1020, so under these settings ad 103 adds 300.
        assertEquals(1020, total()) // ad 103 is for testers of that age
    }

    @Test
    fun detailLoadsAndParticipatesAfterLogin() {
        val detail = viewModel<AODetailViewModel>(Bundle().apply { putInt(AOBaseDetailViewModel.KEY_AD_ID, 101) })
        val events = detail.commonEvents()
        detail.loadDetailAd()
        awaitMain { detail.detailAd.value != null }
        assertEquals(101, detail.detailAd.value!!.id)

        // Without a uid the click only asks for login, and no participate request reaches the
        // server.
        detail.onParticipateClick()
        awaitMain { events.any { it is AOCommonEvent.RequestLogin } }
        assertTrue(standIn.requests("api/ads/101/participate").isEmpty())

        VellezoBase.uid = "user-1"
        // Once a uid is set, the stored action runs. The server must see exactly one participate
        // request, and one Navigate to the in-app browser must follow, its URL carrying a click
        // key that starts with ck-101-.
        detail.executeLoginSuccessAction()
        awaitMain { events.any { it is AOCommonEvent.Navigate } }
        val landing = events.filterIsInstance<AOCommonEvent.Navigate>().single().aoRoute as AORoute.InAppBrowser
        assertEquals(1, standIn.requests("api/ads/101/participate").size)
        assertTrue(landing.url, landing.url.contains("ck-101-"))
    }

    @Test
    fun viewModelsRestoredWithALoadInFlightLoadAgain() {
        // The state a process killed during both requests saved: each loading flag still true.
        val detail = viewModel<AODetailViewModel>(Bundle().apply { putInt(AOBaseDetailViewModel.KEY_AD_ID, 101); putBoolean("isLoadingDetail", true) })
        // A restored true flag must not block the load; if it did, awaitMain would time out after
        // its default 5 seconds, and the same holds for the tab list below.
        detail.loadDetailAd()
        awaitMain { detail.detailAd.value != null }
        val list = viewModel<AOListPagerViewModel>(Bundle().apply { putBoolean(AOListPagerViewModel.KEY_IS_LOADING_TABS, true) })
        list.getTabs()
        awaitMain { list.tabs.value.isNotEmpty() }
    }

    @Test
    fun anEmptyTabListEndsTheLoadWhilePopupsAreOn() {
        standIn.override("api/ads", 200, "{\"ads\":[],\"tabs\":[]}")
        val list = viewModel<AOListPagerViewModel>()
        list.getTabs()
        // The load must end with isLoadingTabs false even though no tab arrives.
        awaitMain { !list.isLoadingTabs }
    }

    @Test
    fun participateViewModelReportsToTheRegistryOnce() {
        VellezoBase.uid = "user-1"
        val landings = mutableListOf<String>()
        // Only the success listener is given; the failure and error slots are null.
        AOParticipateResultRegistry.register(VellezoParticipateSuccessListener { landings += it }, null, null)
        viewModel<AOParticipateViewModel>().requestParticipate(101)
        awaitMain { landings.isNotEmpty() }
        // A second success after the first was delivered must not reach the listener again, so
        // landings keeps one entry.
        AOParticipateResultRegistry.invokeSuccess("again")
        assertEquals(1, landings.size)
    }

    @Test
    fun eventsAreUploadedWhenTheAppGoesToTheBackground() {
        runBlocking { get<EventTrackingRepository>().track("list", "open", null).first() }
        // The process lifecycle as ProcessLifecycleOwner reports it: the app comes to the front, then
        // leaves it. (Robolectric makes a new Application per test, which androidx.startup attaches once.)
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // The cast holds because ProcessLifecycleOwner's lifecycle is a LifecycleRegistry, and
        // moving it to started alone must upload nothing.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertTrue(standIn.requests("api/events").isEmpty())
        // Stopping the process lifecycle is what sends the queued event to api/events.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        awaitMain { standIn.requests("api/events").isNotEmpty() }
    }
}
