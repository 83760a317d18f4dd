package co.vellezo.offerwall

import android.app.Activity
import android.app.Application.ActivityLifecycleCallbacks
import android.os.Bundle
import android.content.Intent
import android.os.Looper
import co.vellezo.offerwall.base.VellezoBase
import co.vellezo.offerwall.common.di.AOServiceLocatorContext
import co.vellezo.offerwall.core.AdBirthYearFilter
import co.vellezo.offerwall.core.VellezoCore
import co.vellezo.offerwall.core.data.repo.AdsRepository
import co.vellezo.offerwall.core.data.repo.ConfigsRepository
import co.vellezo.offerwall.core.data.repo.EventTrackingRepository
import co.vellezo.offerwall.core.data.repo.InstallPackageRepository
import co.vellezo.offerwall.core.data.repo.ParticipateRepository
import co.vellezo.offerwall.core.sharedPreferences
import co.vellezo.offerwall.model.VellezoServer
import co.vellezo.offerwall.model.enums.AOGender
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import org.json.JSONObject
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import androidx.test.platform.app.InstrumentationRegistry
import stubs.offerwall.OfferwallStandInServer

/**
 * The SDK as an app process holds it: one stand-in server and one initialization per test process.
 * [sdk] also clears what an earlier test left: open screens, settings, caches, queued events and
 * the server's log.
 */
object StandIn {
    const val APP_ID = "app-test"

    val server: OfferwallStandInServer by lazy { OfferwallStandInServer().start() }

    /** The screens started since the last [sdk] call. */
    private val screens = mutableListOf<Activity>()

    fun sdk(): OfferwallStandInServer {
        // An earlier test's screens would go on calling the stand-in (a postback reloads each one).
        screens.filterNot { it.isDestroyed }.forEach { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(it) }
        screens.clear()
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) { screens += activity }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        if (!VellezoBase.isInitialized()) {
            VellezoBase.server = VellezoServer(server.url)
            VellezoBase.initialize(RuntimeEnvironment.getApplication(), APP_ID)
        }
        sharedPreferences?.edit()?.clear()?.commit()
        VellezoBase.uid = null
        VellezoBase.isTester = false
        VellezoBase.gender = AOGender.UNKNOWN
        VellezoBase.birthYear = AdBirthYearFilter.UNSET_BIRTH_YEAR
        VellezoCore.participateSuccessListener = null
        VellezoCore.participateFailureListener = null
        VellezoCore.errorListener = null
        get<ConfigsRepository>().configWebViewCache = null
        get<AdsRepository>().clear()
        VellezoCore.clear()
        runBlocking { get<EventTrackingRepository>().flush().first() }
        server.reset()
        return server
    }

    /** Takes part in [adId] and records its install of [packageName] under the click key the server issued. */
    fun recordInstall(adId: Int, packageName: String): String = runBlocking {
        val key = get<ParticipateRepository>().requestParticipate(adId, "ad_list").first().clickKey
        get<InstallPackageRepository>().insertInstallPackage(adId, packageName, key).first()
        key
    }

    /** Uploads the queued events, then returns each event the server got since [sdk], oldest first. */
    fun uploadedEvents(): List<JsonObject> {
        runBlocking { get<EventTrackingRepository>().flush().first() }
        return server.requests("api/events").flatMap { it.json()["records"]!!.jsonArray }.map { it.jsonObject["value"]!!.jsonObject }
    }

    inline fun <reified T : Any> get(): T = AOServiceLocatorContext.serviceLocator.get(T::class)

    /** Runs the main looper (where the SDK's coroutines resume) until [done] holds. */
    fun awaitMain(timeoutMs: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            Thread.sleep(10)
        }
    }

    /** The next screen the app or a screen started, waiting while the SDK loads. */
    fun nextStarted(): Intent {
        var intent: Intent? = null
        awaitMain { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        return intent!!
    }

    /** The screen that ShowActivity, started by a Vellezo call, starts in turn. */
    fun nextShown(): Intent {
        launch(nextStarted())
        return nextStarted()
    }

    /** Waits until the SDK sends the page a message that [matches], and returns the message. */
    fun ShadowWebView.pageMessage(matches: (String) -> Boolean = { true }): JSONObject {
        awaitMain { lastEvaluatedJavascript?.let { it.startsWith("window.handleNativeMessage(") && matches(it) } == true }
        return JSONObject(lastEvaluatedJavascript!!.removePrefix("window.handleNativeMessage(").removeSuffix(")"))
    }

    /** Starts the screen [intent] names, as Android does. */
    @Suppress("UNCHECKED_CAST")
    fun launch(intent: Intent): ActivityController<Activity> =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
}
