/*
 * Robolectric tests that start the SDK's web screens from Vellezo's public calls: the in-app
 * browser, help, the served web list and the JavaScript bridge. Before each test, startSdk sets up
 * the StandIn server and initializes the SDK. Each screen is launched from the intent ShowActivity
 * forwards. The tests then act as the page would: they call the "Android" interface's
 * receiveMessage with JSON requests and wait for replies and events that the screen evaluates back
 * into the ShadowWebView, which pageMessage matches by text. Other checks drive the WebViewClient,
 * the back dispatcher and the process lifecycle by hand and look at the started intents and the
 * server's recorded requests.
 */
package co.vellezo.offerwall.base.ui

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import co.vellezo.offerwall.StandIn
import co.vellezo.offerwall.StandIn.launch
import co.vellezo.offerwall.StandIn.nextShown
import co.vellezo.offerwall.StandIn.pageMessage
import co.vellezo.offerwall.StandIn.nextStarted
import co.vellezo.offerwall.StandIn.awaitMain
import co.vellezo.offerwall.Vellezo
import co.vellezo.offerwall.base.ui.web.ListWebActivity
import co.vellezo.offerwall.core.data.repo.InstallPackageRepository
import co.vellezo.offerwall.core.data.repo.ValueRepository
import co.vellezo.offerwall.web.BridgeMessageReceiver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import stubs.offerwall.OfferwallStandInServer

/** The web jobs (help, in-app browser, web list, bridge) started from their users' calls. */
@RunWith(RobolectricTestRunner::class)
class WebJobsTest {

    /**
     * Handle on the server; tests override its app config and read the requests it recorded.
     */
    private lateinit var standIn: OfferwallStandInServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startSdk() {
        standIn = StandIn.sdk()
        Vellezo.initialize(app, StandIn.APP_ID)
    }

    /** The in-app browser on [url], started through ShowActivity. */
    private fun browser(url: String = "https://example.com/page"): ActivityController<Activity> {
        // openInAppBrowser starts ShowActivity, whose forwarded intent is the browser screen that
        // launch builds.
        Vellezo.openInAppBrowser(url)
        return launch(nextShown())
    }

    /**
     * Robolectric's shadow of the screen's ao_content_web WebView, which records loaded URLs,
     * evaluated JavaScript and registered interfaces.
     */
    private val Activity.page: ShadowWebView get() = shadowOf(findViewById<WebView>(R.id.ao_content_web))

    /** Sends [message] through the "Android" interface and reads the page's reply. */
    private fun ShadowWebView.reply(message: String): JSONObject {
        (getJavascriptInterface("Android") as BridgeMessageReceiver).receiveMessage(message)
        // The exact `"requestId":"<id>"` fragment picks out the reply to this request among the
        // page messages; for example, requestId 7 waits for `"requestId":"7"`. The message must be
        // JSON with a string requestId, or JSONObject throws.
        val id = "\"requestId\":\"" + JSONObject(message).getString("requestId") + "\""
        return pageMessage { id in it }
    }

    @Test
    fun inAppBrowserLoadsTheUrlWithTheDefaultQuery() {
        // The browser adds a default query to the URL it was given, so the URL gains a "?" and the
        // appId.
        val url = browser().get().page.lastLoadedUrl
        assertTrue(url, url.startsWith("https://example.com/page?"))
        assertTrue(url, url.contains("appId=" + StandIn.APP_ID))
    }

    @Test
    fun eachBridgeGroupAnswersThePage() {
        Vellezo.setUid("user-1")
        val page = browser().get().page
        // getDeviceInfo reports the app id and an sdkVer equal to the version that the legacy
        // SharedWeb interface gives.
        val device = page.reply("""{"requestId":"1","group":"Device","action":"getDeviceInfo"}""")
        assertEquals(StandIn.APP_ID, device.getJSONObject("data").getString("appId"))
        assertEquals((page.getJavascriptInterface("SharedWeb") as WebBridge).getSdkVersion(), device.getJSONObject("data").getString("sdkVer"))
        val adid = page.reply("""{"requestId":"7","group":"Device","action":"getAdvertisingId"}""")
        assertTrue(adid.getJSONObject("data").getString("advertisingId").isNotEmpty())
        // This participation is kept because its reply holds the click key that the server issued.
        val participation = page.reply("""{"requestId":"8","group":"Api","action":"requestParticipate","data":{"adId":101,"from":"ad_list"}}""")
        // single() fails unless ad 101's participate endpoint got exactly one request, and trim
        // strips the quotes of the JSON string "from".
        assertEquals("ad_list", standIn.requests("api/ads/101/participate").single().json()["from"].toString().trim('"'))
        val uid = page.reply("""{"requestId":"2","group":"User","action":"getUid"}""")
        assertEquals("user-1", uid.getJSONObject("data").getString("uid"))
        val app = page.reply("""{"requestId":"3","group":"App","action":"getRequestId"}""")
        assertTrue(app.getJSONObject("data").getString("requestId").isNotEmpty())
        // A click key the server never issued finds no ad (404); the one it issued is taken.
        assertNotEquals("SUCCESS", page.reply("""{"requestId":"4","group":"Api","action":"sendPostback","data":{"clickKey":"ck-1"}}""").getString("status"))
        // The issued click key is sent back as a postback below and is expected to succeed.
        val key = participation.getJSONObject("data").getString("clickKey")
        assertEquals("SUCCESS", page.reply("""{"requestId":"9","group":"Api","action":"sendPostback","data":{"clickKey":"$key"}}""").getString("status"))
        (page.getJavascriptInterface("Android") as BridgeMessageReceiver)
            .receiveMessage("""{"requestId":"5","group":"Ui","action":"showConfirm","data":{"message":"Sure?","positiveButtonText":"Yes","negativeButtonText":"No"}}""")
        // showConfirm answers only after the user's choice, so no reply is awaited here; the test
        // waits for the dialog instead.
        awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.dialog_positive)!!.performClick()
        // Tapping the positive button sends request 5 its answer, with result true.
        awaitMain { page.lastEvaluatedJavascript?.contains("\"5\"") == true }
        assertTrue(page.lastEvaluatedJavascript, page.lastEvaluatedJavascript.contains("\"result\":true"))
        // requestParticipate with no data does not succeed.
        val missingParams = page.reply("""{"requestId":"10","group":"Api","action":"requestParticipate"}""")
        assertNotEquals("SUCCESS", missingParams.getString("status"))
        val unknown = page.reply("""{"requestId":"6","group":"Ui","action":"nope"}""")
        // An unknown action is answered with "unknown action: " followed by the group and action,
        // joined by a dot.
        assertEquals("unknown action: Ui.nope", unknown.getJSONObject("data").getString("message"))
    }

    @Test
    fun theLegacySharedWebInterfaceAnswers() {
        Vellezo.setUid("user-1")
        // The legacy SharedWeb interface is called directly as a Kotlin object, not through a JSON
        // message.
        val sharedWeb = browser().get().page.getJavascriptInterface("SharedWeb") as WebBridge
        assertEquals("user-1", sharedWeb.getUid())
    }

    @Test
    fun theScreensLifecycleReachesThePage() {
        val screen = browser()
        val page = screen.get().page
        // Stopping the screen sends the page a "hidden" state.
        screen.pause().stop()
        awaitMain { page.lastEvaluatedJavascript?.contains("\"hidden\"") == true }
        // Restarting it sends "interactive"; both come as onScreenStateChange messages.
        screen.restart().start()
        awaitMain { page.lastEvaluatedJavascript?.contains("\"interactive\"") == true }
        assertTrue(page.lastEvaluatedJavascript, page.lastEvaluatedJavascript.contains("\"onScreenStateChange\""))
    }

    @Test
    fun showHelpOpensTheSupportPageWithItsTitle() {
        Vellezo.setUid("user-1")
        Vellezo.showHelp()
        val help = launch(nextShown()).get()
        // Help loads the server's support page and carries the support title string as its title
        // extra.
        assertTrue(help.page.lastLoadedUrl, help.page.lastLoadedUrl.startsWith(standIn.url + "support"))
        assertEquals(help.getString(R.string.ao_support_title), help.intent.getStringExtra("title"))
    }

    /** The served web list, opened from the users' call for ad 101 under the install tab's video tag. */
    private fun webList(): ActivityController<Activity> {
        // Turning on the webView config with a URL on the server makes the list call open
        // ListWebActivity instead of the native list.
        standIn.override("api/pub_app_configs", 200, """{"configs":{"webView":{"enabled":true,"url":"${standIn.url}web/list"}}}""")
        // Every argument of this call appears in the web list's query, checked below.
        Vellezo.showOfferwall(101, "install", "video", keepParent = true, inventory = "inv-1")
        val intent = nextShown()
        assertTrue(intent.component!!.className.endsWith("web.ListWebActivity"))
        // The web list is returned only once it has loaded a URL.
        return launch(intent).also { list -> awaitMain { list.get().page.lastLoadedUrl != null } }
    }

    /** Waits until the screen sends the page the event [action] and returns the event. */
    private fun ShadowWebView.event(action: String): JSONObject = pageMessage { "\"action\":\"$action\"" in it }

    @Test
    fun theServedWebListOpensWithItsQueryAndHandsBackToThePage() {
        val list = webList().get() as ListWebActivity
        // Exact match: the query keeps this order, keepParent, adId, tabSlug, tagSlug, inventory.
        assertEquals(standIn.url + "web/list?keepParent=true&adId=101&tabSlug=install&tagSlug=video&inventory=inv-1", list.page.lastLoadedUrl)
        // While the page handles native messages, back is passed to it as onNativeBack and the
        // screen stays open.
        list.onBackPressedDispatcher.onBackPressed()
        list.page.event("onNativeBack")
        assertFalse(list.isFinishing)
        // A console error saying window.handleNativeMessage is not a function makes the next back
        // close the screen.
        list.page.webChromeClient.onConsoleMessage(ConsoleMessage("Uncaught TypeError: window.handleNativeMessage is not a function", "", 1, ConsoleMessage.MessageLevel.ERROR))
        list.onBackPressedDispatcher.onBackPressed()
        assertTrue(list.isFinishing)
    }

    @Test
    fun inAppBrowserBackGoesBackInThePageThenCloses() {
        val screen = browser().get() as ComponentActivity
        // Two history entries let the page go back once.
        screen.page.pushEntryToHistory(screen.page.lastLoadedUrl)
        screen.page.pushEntryToHistory("https://example.com/next")
        screen.onBackPressedDispatcher.onBackPressed()
        // The first back press goes back in the page one step instead of closing.
        assertEquals(1, screen.page.goBackInvocations)
        assertFalse(screen.isFinishing)
        screen.onBackPressedDispatcher.onBackPressed()
        // The second back press finishes the screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aFatalLoadErrorFallsBackToTheNativeList() {
        val list = webList().get() as ListWebActivity
        // Builds a GET request for a URL, flagged as main frame or not.
        val request = { url: String, mainFrame: Boolean -> object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        } }
        // An SSL handshake failure is the load error that both calls below report.
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_FAILED_SSL_HANDSHAKE
            override fun getDescription() = "handshake failed"
        }
        // An image of the page that fails to load leaves the page up.
        list.page.webViewClient.onReceivedError(list.findViewById(R.id.ao_content_web), request(standIn.url + "img.png", false), error)
        assertNull(shadowOf(app).nextStartedActivity)
        // The same error on the page's main frame falls back to the native ListPagerActivity.
        list.page.webViewClient.onReceivedError(list.findViewById(R.id.ao_content_web), request(list.page.lastLoadedUrl, true), error)
        assertTrue(nextStarted().component!!.className.endsWith("list.ListPagerActivity"))
        awaitMain { list.isFinishing }
        // No further screen is started, and the web list finishes.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theWebListTellsThePageOfTabChangesInstallsPopupTapsAndAppState() {
        val screen = webList()
        val page = screen.get().page
        Vellezo.showOfferwall("install", "video")
        screen.newIntent(nextShown()) // the open list is single top
        // The tab change reaches the page as onTabAndTagSlugChange with the new tab slug.
        assertEquals("install", page.event("onTabAndTagSlugChange").getJSONObject("data").getString("tabSlug"))

        StandIn.recordInstall(102, "com.example.game")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.game" })
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")))
        // The install is sent as exactly one postback, and the page is told to refresh with type
        // "all".
        assertEquals("all", page.event("onDataRefresh").getJSONObject("data").getString("type"))
        assertEquals(1, standIn.requests("api/postbacks/sdk").size)

        val landing = standIn.url + "ads/101"
        (page.getJavascriptInterface("Android") as BridgeMessageReceiver).receiveMessage("""{"requestId":"1","group":"Ui","action":"showPopup","data":{"popups":[{"type":"co.vellezo.offerwall.base.ui.web.req.PopupRequest.Image","id":301,"landingUrl":"$landing","priority":1,"popupImage":"${standIn.url}img.png","popupImageAlt":"popup"}]}}""")
        var item: View? = null
        awaitMain {
            // The popup dialog fragment is tagged "popup"; its view pager is reached through its
            // binding.
            val pager = ((screen.get() as ListWebActivity).supportFragmentManager.findFragmentByTag("popup") as? PopupDialogFragment)?.binding?.viewPager
            // ViewPager2's first child is its RecyclerView, and the holder at currentItem gives
            // the shown popup page.
            item = (pager?.getChildAt(0) as? RecyclerView)?.findViewHolderForAdapterPosition(pager.currentItem)?.itemView
            item != null
        }
        item!!.performClick()
        // Tapping the popup in the web list hands its landing URL to the page as openUrl.
        assertEquals(landing, page.event("openUrl").getJSONObject("data").getString("url"))

        // The process lifecycle is driven by hand through its LifecycleRegistry; ON_START comes
        // first so that the next ON_STOP is a real move to the background.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertEquals("background", page.event("onAppStateChange").getJSONObject("data").getString("state"))
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // Starting again sends the page "foreground".
        awaitMain { page.lastEvaluatedJavascript.contains("\"foreground\"") }
    }

    @Test
    fun aPageThatLoadsAfterARetryIsShownAlone() {
        val screen = browser().get()
        val web = screen.requireViewById<WebView>(R.id.ao_content_web)
        val errorView = screen.requireViewById<View>(R.id.ao_network_error_view)
        @Suppress("DEPRECATION")
        screen.page.webViewClient.onReceivedError(web, WebViewClient.ERROR_FAILED_SSL_HANDSHAKE, "handshake failed", screen.page.lastLoadedUrl)
        // After the error, the web view is hidden and the error view is shown.
        assertEquals(false to true, web.isVisible to errorView.isVisible)
        errorView.requireViewById<View>(R.id.network_retry).performClick()
        // After retry, Robolectric runs the client's successful page load callbacks.
        screen.page.performSuccessfulPageLoadClientCallbacks()
        // Idling runs the visibility changes posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        // The loaded page is shown again and the error view is hidden.
        assertEquals(true to false, web.isVisible to errorView.isVisible)
    }

    /** Calls [group].[action] with [data] as a page does, and returns the data of its success. */
    private fun ShadowWebView.call(group: String, action: String, data: String = "{}"): JSONObject? =
        reply("""{"requestId":"$action","group":"$group","action":"$action","data":$data}""")
            .also { assertEquals(it.toString(), "SUCCESS", it.getString("status")) }.optJSONObject("data")

    @Test
    fun theOtherPageActionsAnswerThePage() {
        Vellezo.setUid("user-1")
        val screen = browser().get()
        val page = screen.page
        (page.getJavascriptInterface("Android") as BridgeMessageReceiver)
            .receiveMessage("""{"requestId":"1","group":"User","action":"requireWebLogin"}""")
        // requireWebLogin is answered with an onLoginSuccess event.
        page.event("onLoginSuccess")

        page.call("App", "putValue", """{"key":"k","value":"v"}""")
        // The value is written off the main thread, so the repository is polled for it before
        // getValue reads it.
        awaitMain { runBlocking { StandIn.get<ValueRepository>().getString("k") } != null }
        assertEquals("v", page.call("App", "getValue", """{"key":"k"}""")!!.getString("value"))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.game" })
        assertTrue(page.call("App", "isPackageInstalled", """{"packageName":"com.example.game"}""")!!.getBoolean("isPackageInstalled"))
        // Target packages are given in braces, and they pass here because the package was just
        // installed.
        assertTrue(page.call("App", "isPassedTargetPackages", """{"targetPackages":"{com.example.game}"}""")!!.getBoolean("isPassedTargetPackages"))

        page.call("Api", "insertCpiAd", """{"adId":102,"packageName":"com.example.cpi","clickKey":"ck-9"}""")
        val installs = StandIn.get<InstallPackageRepository>()
        // insertCpiAd stores the click key under the package name; the test polls until it can be
        // read.
        awaitMain { runBlocking { installs.getClickKey("com.example.cpi").first() } == "ck-9" }
        runBlocking { installs.deleteInstallPackage("com.example.cpi").first() } // the store outlives this test
        page.call("Api", "track", """{"page":"web","value":"tapped","info":{"tab":"all","tag":null}}""")
        // A track call with a null value still succeeds.
        assertEquals("SUCCESS", page.reply("""{"requestId":"track-2","group":"Api","action":"track","data":{"page":"web","value":null}}""").getString("status"))
        var events = emptyList<JsonObject>()
        awaitMain { events = StandIn.uploadedEvents().filter { it["parent"]!!.jsonPrimitive.content == "web" }; events.size == 2 }
        // The named value becomes the event name; with a null value, the event takes the page name
        // "web".
        assertEquals(listOf("tapped", "web"), events.map { it["name"]!!.jsonPrimitive.content })
        assertEquals(JsonNull, events[0]["info"]!!.jsonObject["tag"]) // JSON null, not the text "null"

        page.call("Ui", "processViewUrl", """{"viewUrl":"vellezo://offerwall/ads/101","from":"ad_list"}""")
        // The offerwall ad link opens DetailActivity for ad 101.
        assertEquals(101, nextStarted().apply { assertTrue(component!!.className.endsWith("detail.DetailActivity")) }.getIntExtra("adId", 0))
        page.call("Ui", "openInAppBrowser", """{"url":"https://example.com/b","title":"B"}""")
        assertEquals("B", nextStarted().getStringExtra("title"))
        page.call("Ui", "openWebViewUrl", """{"url":"https://example.com/w"}""")
        assertEquals("https://example.com/w", nextStarted().getStringExtra("url"))
        // Loading about:blank first changes lastLoadedUrl, so the check shows that reloadPage
        // loads the first URL again.
        val first = page.lastLoadedUrl
        screen.requireViewById<WebView>(R.id.ao_content_web).loadUrl("about:blank")
        page.call("Ui", "reloadPage")
        assertEquals(first, page.lastLoadedUrl)
    }
}
