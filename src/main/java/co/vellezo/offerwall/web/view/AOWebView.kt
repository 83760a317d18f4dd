/*
 * Sets up a WebView for a web offerwall when it is built: view flags first, then settings, then
 * cookies. It also holds a JavaScript bridge and a web-event sender. Both are built lazily from
 * initializers that receive this view. Scripts run through a main-thread coroutine scope. On
 * detach, the view calls `onDetach` and then cancels that scope.
 */
package co.vellezo.offerwall.web.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import co.vellezo.offerwall.web.AOBridge
import co.vellezo.offerwall.web.AOBridgeGroup
import co.vellezo.offerwall.web.AOBridgeInitializer
import co.vellezo.offerwall.web.AOWebEvent
import co.vellezo.offerwall.web.AOWebEventInitializer
import co.vellezo.offerwall.web.BridgeMessageReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

class AOWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the other script launches
     * that share the scope.
     */
    private val job = SupervisorJob()

    @JvmField
    internal val scope = CoroutineScope(job + Dispatchers.Main.immediate)

    /**
     * The bridge is built on first access only, such as the first `registerGroups` call.
     */
    internal val aoBridge: AOBridge by lazy(AOBridgeInitializer(this))

    internal val aoWebEvent: AOWebEvent by lazy(AOWebEventInitializer(this))

    /**
     * Runs on detach, before the scope is cancelled.
     */
    var onDetach: (() -> Unit)? = null

    init {
        setWebView()
        setWebViewSetting()
        setCookieManager()
    }

    private fun setCookieManager() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookie acceptance is set for this WebView instance only.
        cookieManager.setAcceptThirdPartyCookies(this, true)
    }

    private fun setWebView() {
        setWebContentsDebuggingEnabled(false)
        this.isFocusableInTouchMode = true
        this.scrollBarStyle = SCROLLBARS_INSIDE_OVERLAY
    }

    private fun setWebViewSetting() {
        this.settings.javaScriptEnabled = true
        this.settings.domStorageEnabled = true
        this.settings.databaseEnabled = true
        this.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        this.settings.allowFileAccess = false
        this.settings.allowContentAccess = true
        this.settings.allowFileAccessFromFileURLs = false
        this.settings.allowUniversalAccessFromFileURLs = false
        this.settings.loadWithOverviewMode = true
        this.settings.useWideViewPort = true
        // Pages always load from the network and never from the HTTP cache.
        this.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        this.settings.setSupportMultipleWindows(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDetach?.invoke()
        // Once the scope is cancelled, later `launch` calls in `sendJavascript` never run their
        // block.
        scope.cancel()
    }

    fun registerGroups(list: List<AOBridgeGroup>) {
        aoBridge.registerGroups(list)
    }

    fun requestEvent(group: String, action: String, data: JsonElement? = null) {
        aoWebEvent.send(group, action, data)
    }

    fun sendJavascript(script: String) {
        // Blank scripts are dropped, and so is any script sent while the view is off the window.
        if (script.isBlank() || !isAttachedToWindow) return
        scope.launch { evaluateJavascript(script, null) }
    }

    fun setJavascriptInterface() {
        // Page scripts reach the bridge through the global name "Android".
        this.addJavascriptInterface(BridgeMessageReceiver(this), "Android")
    }
}
