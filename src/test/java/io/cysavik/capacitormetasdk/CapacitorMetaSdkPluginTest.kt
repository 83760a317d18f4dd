/*
 * Drives the CapacitorMetaSdk plugin through MainActivity's bridge: `call` posts a JSON message to
 * the androidBridge JavaScript interface, waits for the reply the bridge evaluates as JavaScript,
 * and parses it. Each test gets a new activity from `startHost` and checks the Facebook SDK state
 * the plugin leaves behind, either through AppEventsLogger and FacebookSdk or through the plugin's
 * own log lines. Replies and SDK settings arrive asynchronously, so `call` and `assertUserId` poll
 * with short sleeps instead of reading once.
 */
package io.cysavik.capacitormetasdk

import android.content.pm.PackageInfo
import android.os.Looper
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.getcapacitor.MessageHandler
import io.cysavik.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowWebView

/** Calls the plugin as a page does: a message to the bridge's JavaScript interface, the reply read back from the page. */
@RunWith(RobolectricTestRunner::class)
class CapacitorMetaSdkPluginTest {

    private lateinit var activity: MainActivity
    /**
     * Incremented on each call so every message gets a new id that its reply can be matched by.
     * JUnit creates a new test instance per test, so each test starts from 0.
     */
    private var callbackId = 0

    @Before
    fun startHost() {
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply {
            packageName = "com.google.android.webview"; versionName = "120.0"
        })
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun call(method: String, options: String = "{}"): JSONObject {
        val webView = shadowOf(activity.bridge.webView)
        val handler = webView.getJavascriptInterface("androidBridge") as MessageHandler
        val id = (++callbackId).toString()
        handler.postMessage("""{"type":"message","callbackId":"$id","pluginId":"CapacitorMetaSdk","methodName":"$method","options":$options}""")
        // Up to 500 rounds, about 5 seconds, of idling the main looper and sleeping 10 ms, until
        // the last evaluated script contains this call's id.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            val js = webView.lastEvaluatedJavascript.orEmpty()
            if (js.contains("\"callbackId\":\"$id\"")) {
                // The reply arrives wrapped as window.Capacitor.fromNative(...), and removing the
                // wrapper leaves a JSON object with success, data and error.
                return JSONObject(js.removePrefix("window.Capacitor.fromNative(").removeSuffix(")"))
            }
            Thread.sleep(10)
        }
        throw AssertionError("no reply to $method")
    }

    /** The SDK stores the user id on its own executor, so the value is read once it has settled. */
    private fun assertUserId(expected: String?) {
        // Polls up to 200 times, 10 ms apart, then asserts once more so a mismatch fails showing
        // both values.
        repeat(200) { if (AppEventsLogger.getUserID() == expected) return; Thread.sleep(10) }
        assertEquals(expected, AppEventsLogger.getUserID())
    }

    private fun JSONObject.data() = getJSONObject("data")
    private fun JSONObject.errorMessage() = getJSONObject("error").getString("message")

    @Test
    fun loadSetsUpTheSdkAndInitializeNeedsAnAppId() {
        // Starting the activity has already initialized the SDK with the app's
        // facebook_client_token and with automatic app-event logging off.
        assertTrue(FacebookSdk.isInitialized())
        assertEquals(activity.getString(co.vellezo.offerwall.base.ui.R.string.facebook_client_token), FacebookSdk.getClientToken())
        assertFalse(FacebookSdk.getAutoLogAppEventsEnabled())

        val ok = call("initialize", """{"appId":"1234"}""")
        assertTrue(ok.getBoolean("success"))
        assertEquals("Meta SDK initialized with App ID: 1234", ok.data().getString("message"))
        // Without appId the call is rejected with a message naming the missing key.
        assertEquals("Missing appId parameter", call("initialize").errorMessage())
    }

    @Test
    fun eventsAreLoggedAndCheckedForTheirParameters() {
        val event = call("logEvent", """{"eventName":"level_up","parameters":{"level":3}}""")
        assertEquals("level_up", event.data().getString("eventName"))
        // An event logged with eventName is reported back as type "standard".
        assertEquals("standard", event.data().getString("type"))
        assertEquals("Missing eventName parameter", call("logEvent", """{"parameters":{}}""").errorMessage())

        val purchase = call("logPurchase", """{"amount":9.99,"currency":"USD","parameters":{"content_id":"p1","num_items":2}}""")
        assertEquals(9.99, purchase.data().getDouble("amount"), 0.0)
        assertEquals("USD", purchase.data().getString("currency"))
        assertEquals("Missing currency parameter", call("logPurchase", """{"amount":1}""").errorMessage())
        assertEquals("Missing amount parameter", call("logPurchase", """{"currency":"USD"}""").errorMessage())
        // An invalid currency code passes the parameter checks but fails during logging, and the
        // reply reports this with a "Failed to log purchase" prefix.
        assertTrue(call("logPurchase", """{"amount":1,"currency":"nope"}""").errorMessage().startsWith("Failed to log purchase"))
        // A null num_items parameter does not make the purchase fail.
        assertTrue(call("logPurchase", """{"amount":1,"currency":"USD","parameters":{"num_items":null}}""").data().getBoolean("success"))

        assertTrue(call("flush").getBoolean("success"))
    }

    /** The parameters of the event [options] logs, as the plugin logs the Bundle it hands the SDK. */
    private fun loggedBundle(options: String): Set<String> {
        call("logEvent", options)
        // Takes the latest plugin log line containing "Bundle: " and splits the Bundle's printed
        // form into key=value entries.
        return ShadowLog.getLogsForTag("CapacitorMetaSdk").last { "Bundle: " in it.msg }.msg
            .substringAfter("Bundle[{").removeSuffix("}]").split(", ").filter { it.isNotEmpty() }.toSet()
    }

    @Test
    fun eventParametersGetTheFbPrefixTheSdkExpects() {
        val bundle = loggedBundle("""{"eventName":"e","parameters":{"currency":"USD","item":"x","fb_level":1,"num_items":2,"value":2.5,"ad_type":"banner","ok":true,"n":{"a":1}}}""")
        // Every key gets the fb_ prefix unless it already has it or is ad_type; booleans print as
        // true and a nested object is passed as its JSON text.
        assertEquals(setOf("fb_currency=USD", "fb_item=x", "fb_level=1", "fb_num_items=2", "fb_value=2.5", "ad_type=banner", "fb_ok=true", """fb_n={"a":1}"""), bundle)
        // An event without parameters logs an empty Bundle.
        assertEquals(emptySet<String>(), loggedBundle("""{"eventName":"e"}"""))
    }

    @Test
    fun userIdentityIsSetAndCleared() {
        assertEquals("u1", call("setUserID", """{"userId":"u1"}""").data().getString("userId"))
        assertUserId("u1")
        // A rejected setUserID leaves the previous id in place.
        assertEquals("Missing userId parameter", call("setUserID").errorMessage())
        assertUserId("u1")

        assertTrue(call("clearUserID").getBoolean("success"))
        assertUserId(null)

        // setUserData also sets the user id when userId is given, and a later call without userId
        // keeps u2.
        assertTrue(call("setUserData", """{"email":"a@b.c","phone":"123","userId":"u2"}""").getBoolean("success"))
        assertUserId("u2")
        assertTrue(AppEventsLogger.getUserData().isNotEmpty())
        call("setUserData", """{"email":"a@b.c"}""")
        assertUserId("u2")
    }

    @Test
    fun theWebViewIsAugmentedOnce() {
        val first = call("augmentHybridWebView")
        assertEquals("Hybrid web view augmented", first.data().getString("message"))
        // After augmenting, the web view has tag 77777 and a JavaScript interface named fbmq_
        // followed by the SDK's application id.
        assertEquals(77777, activity.bridge.webView.tag)
        assertNotNull(shadowOf(activity.bridge.webView).getJavascriptInterface("fbmq_" + FacebookSdk.getApplicationId()))

        // A second call detects the earlier augmentation and skips it.
        val second = call("augmentHybridWebView")
        assertEquals("Web view already augmented - skipped", second.data().getString("message"))
    }
}
