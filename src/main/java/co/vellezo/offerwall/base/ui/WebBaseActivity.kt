package co.vellezo.offerwall.base.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.JsResult

import androidx.core.graphics.Insets
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle

import co.vellezo.offerwall.AOLifecycleObserver
import co.vellezo.offerwall.Vellezo
import co.vellezo.offerwall.VellezoThemeMode
import co.vellezo.offerwall.base.presenter.web.AOWebEvent
import co.vellezo.offerwall.base.presenter.web.AOWebViewModel
import co.vellezo.offerwall.base.ui.participate.ParticipateActivity
import co.vellezo.offerwall.common.log.AOLogger
import co.vellezo.offerwall.model.enums.AONetworkState
import co.vellezo.offerwall.web.AOBridgeGroup
import co.vellezo.offerwall.base.ui.R as AppResources

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * AppCompat Activity that hosts an AOWebView and coordinates WebView-related logic, JavaScript
 * bridge registration, insets handling, and UI events raised from the web layer.
 *
 * This base provides:
 * - WebView setup with a set of AOBridgeGroup instances for JS <-> Kotlin communication.
 * - Back navigation handling via WebBackPressedCallback.
 * - ViewModel wiring through vellezoViewModels, and event dispatching to the web layer.
 * - Lifecycle forwarding to the web view (resume timers, screen state events, insets).
 */
internal abstract class WebBaseActivity : AOBaseActivity() {

    // Hold a pending JsResult while a WebChrome dialog is displayed; completed when DialogResult arrives
    var pendingJsResult: JsResult? = null

    override fun getViewModel(): AOWebViewModel = webViewModel
    /**
     * The subclass's view model; the screen's events, the bridge groups and the helpers all use
     * this one instance.
     */
    abstract val webViewModel: AOWebViewModel

    /**
     * ViewBinding that encapsulates the Activity's content view and WebView component.
     */
    internal val binding: WebBinding by lazy { WebBinding(this) }

    /**
     * Implemented by subclasses; takes the page's title and whether the support button shows
     * (the Ui group's setNavigation).
     */
    abstract fun setNavigation(title: String, supportVisible: Boolean)

    /**
     * Implemented by subclasses; handles a back press.
     */
    abstract fun handleBackPressed()

    /**
     * Called from onCreate after the WebView is configured and the back callback is registered.
     */
    abstract fun setupViews()

    /**
     * Lets subclasses handle a message; returns false by default.
     */
    open fun shouldOverrideMessage(message: String): Boolean = false

    /**
     * Opens the given URL with an ACTION_VIEW intent; failures are logged.
     */
    fun launchExternalUrl(url: String) {
        try {
            // startActivity throws ActivityNotFoundException when no app handles the URL. The
            // catch turns that into a log line instead of a crash.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            AOLogger.i("onLaunchExternalError error: " + e.message)
        }
    }

    /**
     * Back press callback registered in onCreate and removed in onDestroy.
     */
    private val backCallback = WebBackPressedCallback(this)

    // Lifecycle observer added to the observed lifecycle while the Activity exists
    private val lifecycleObserver: Lazy<AOLifecycleObserver> = lazy(LifecycleObserverFactory(this))
    /**
     * Observers are added to this lifecycle, not to the Activity's own, so they are not removed
     * automatically. onDestroy removes them explicitly.
     */
    private val observedLifecycle: Lazy<Lifecycle> = lazy(ProcessLifecycleHolder)

    var firstLoad = true

    /**
     * Loads the URL from the Intent extra.
     * Finishes the Activity if no URL is provided.
     */
    open fun loadUrlFromIntent() {
        val url = intent.getStringExtra("url")
        // Without a "url" extra there is nothing to load, so the Activity closes. Callers must
        // always supply that extra.
        if (url == null) {
            finish()
            return
        }
        binding.aoContentWeb.loadUrl(url)
    }

    /**
     * Reloads the web content for the current page.
     */
    open fun reloadPage() {
        // This re-reads the Intent URL, so a reload returns to the starting page rather than the
        // WebView's current page.
        loadUrlFromIntent()
    }

    /**
     * A fatal load error of the main frame shows the network error view.
     */
    open fun onFatalError() = showNetworkError()

    /**
     * Shows a network error view and hides the content WebView.
     */
    fun showNetworkError() {
        binding.aoContentWeb.isVisible = false
        binding.aoNetworkErrorView.isVisible = true
        // Retrying sends the HideNetworkErrorView event, which shows the WebView again, and
        // reloads the page; a reload that fails again shows this view again.
        binding.aoNetworkErrorView.setOnNetworkRetryClickListener {
            webViewModel.sendEvent(AOWebEvent.HideNetworkErrorView)
            reloadPage()
        }
    }

    /**
     * WebView client instance for handling navigation and loading events.
     */
    private val webViewClient: Lazy<AdWebViewClient> = lazy {
        AdWebViewClient(WebPageStartHandler(this), WebPageFinishedHandler(this), WebUrlOverrideHandler(this), ::onFatalError)
    }

    /**
     * WebChrome client instance for JS dialogs and other chrome-level events.
     */
    private val webChromeClient: Lazy<WebDialogChrome> = lazy { WebDialogChrome(this) }

    /**
     * JavaScript bridge instance exposed to the web content under the name "SharedWeb".
     */
    private val bridgeInterface: Lazy<WebBridge> = lazy(WebBridgeFactory(this))

    /**
     * List of bridge groups registered on the WebView.
     */
    val bridgeGroups: List<AOBridgeGroup> by lazy {
        listOf(
            ApiBridgeGroup(
                webViewModel::sendPostback, ::requestParticipate, ParticipateInvoker(this),
                webViewModel::insertCpiAd, webViewModel::track
            ),
            DeviceBridgeGroup(
                webViewModel::getGoogleAdId,
                webViewModel::isLimitAdTrackingEnabled,
                { GetDeviceResult.of(webViewModel.deviceInfo, resources.displayMetrics) },
                { getNetworkState(this).name.lowercase() }
            ),
            UiBridgeGroup(
                ::showProgress,
                ::dismissProgress,
                ShowMessageDialog(this),
                ShowConfirmCallback(this),
                webViewModel::showPopups,
                webViewModel::showPrepareView,
                ::showNetworkError,
                ::setNavigation,
                { message, checkboxText, onChecked, positiveText, onPositive, negativeText, onNegative ->
                    webViewModel.showWebDialog(
                        message, checkboxText, onChecked, positiveText, onPositive, negativeText, onNegative,
                        isCancelable = false
                    )
                },
                DetailInfoSheetShower(this),
                ReloadInvoker(this),
                OpenInAppBrowserInvoker(this),
                OpenWebViewUrlInvoker(this),
                webViewModel::processViewUrl
            ),
            UserBridgeGroup(UidProvider(this), GenderProvider(this), BirthYearProvider(this), webViewModel::requireWebLogin),
            AppBridgeGroup(
                FinishActivityAction(this),
                ListConfigGetter(this),
                ThemeColorsGetter(this),
                webViewModel::getValue,
                { webViewModel.requestId },
                webViewModel::putValue,
                webViewModel::isPackageInstalled,
                TargetPackageChecker(this)
            )
        )
    }

    private suspend fun requestParticipate(adId: Int, from: String?): RequestParticipateResult =
        webViewModel.requestParticipateByApi(adId, from).let {
            RequestParticipateResult(it.clickKey, it.landingUrl, it.completeDelayTime)
        }

    val themeColors: ThemeColors by lazy(ThemeColorsProvider(this)::invoke)
    val listConfig: GetConfigResult by lazy(ListConfigProvider::invoke)

    /**
     * Activity lifecycle entry point.
     * - Applies the dark or light web theme depending on the Vellezo config and the system mode.
     * - Inflates views, configures the WebView and loads the URL.
     * - Registers the lifecycle observer, the back callback and the WebView callbacks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Below Android 10 no theme is set here. The dark web theme applies only when the host is
        // in dark mode and the config does not force Light.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val hostDarkMode = isDarkMode()
            if (Vellezo.config.themeMode == VellezoThemeMode.Light || !hostDarkMode) {
                // The theme must be set before setContentView so the inflated views pick it up.
                setTheme(AppResources.style.AO_AppTheme_Web_Light)
            } else {
                setTheme(AppResources.style.AO_AppTheme_Web_Dark)
            }
        }

        setContentView(binding.root)
        with(binding.aoContentWeb) {
            // Clients and JavaScript interfaces are installed before loadUrlFromIntent. Interfaces
            // added with addJavascriptInterface take effect only on the next page load.
            webViewClient = this@WebBaseActivity.webViewClient.value
            webChromeClient = this@WebBaseActivity.webChromeClient.value
            addJavascriptInterface(bridgeInterface.value, "SharedWeb")
            registerGroups(bridgeGroups)
            setJavascriptInterface()
        }
        // This may call finish() when no URL is given. The rest of onCreate still runs in that
        // case.
        loadUrlFromIntent()
        observedLifecycle.value.addObserver(lifecycleObserver.value)
        // Passing this Activity as owner ties the callback to its lifecycle. onDestroy still
        // removes it explicitly.
        onBackPressedDispatcher.addCallback(owner = this, onBackPressedCallback = backCallback)
        setupViews()
        // eventCallback is assigned after setupViews, so web events are not routed through it
        // while setupViews runs.
        eventCallback = WebEventCallback(this)
        binding.aoContentWeb.onDetach = WebViewDetachHandler(this)
    }

    /**
     * Activity lifecycle exit point.
     * - Cleans up observers and WebView.
     */
    override fun onDestroy() {
        super.onDestroy()
        observedLifecycle.value.removeObserver(lifecycleObserver.value)
        backCallback.remove()
        with(binding.aoContentWeb) {
            // Once destroyed, the WebView must not receive any further calls.
            destroy()
        }
    }

    /**
     * Resumes the WebView timers.
     */
    final override fun onResume() {
        super.onResume()
        // resumeTimers acts on every WebView in the process, not only this one.
        binding.aoContentWeb.resumeTimers()
    }

    /**
     * Applies system window insets as padding to the root container.
     */
    final override fun onApplyInsets(systemBarInsets: Insets) {
        // Insets are absolute left and right values, so they go to left and right padding, not to
        // relative start and end.
        val paddingLeft = systemBarInsets.left
        val paddingTop = systemBarInsets.top
        val paddingRight = systemBarInsets.right
        val paddingBottom = systemBarInsets.bottom
        binding.root.updatePadding(
            left = paddingLeft,
            top = paddingTop,
            right = paddingRight,
            bottom = paddingBottom
        )
    }

    final override fun onStart() {
        super.onStart()
        // The page is told "interactive" on start and "hidden" on stop through the "lifecycle"
        // group.
        dispatchEvent(
            group = "lifecycle",
            action = "onScreenStateChange",
            params = buildJsonObject { put("state", "interactive") }
        )
    }

    final override fun onStop() {
        super.onStop()
        dispatchEvent(
            group = "lifecycle",
            action = "onScreenStateChange",
            params = buildJsonObject { put("state", "hidden") }
        )
    }

    /**
     * Reacts to web events and dispatches UI or navigation behavior accordingly.
     */
    fun handleWebEvent(event: AOWebEvent) {
        when (event) {
            AOWebEvent.HideNetworkErrorView -> with(binding.aoContentWeb) {
                isVisible = true
                binding.aoNetworkErrorView.isVisible = false
            }
            AOWebEvent.ShowNetworkErrorView -> showNetworkError()
            is AOWebEvent.ShowPopup -> {
                val popups = event.popups
                // Showing a dialog on a finishing or destroyed Activity is skipped, so the popups
                // are dropped in that case.
                if (!isFinishing && lifecycle.currentState != Lifecycle.State.DESTROYED) {
                    val fragment = PopupDialogFragment()
                    fragment.onPopupClick = PopupClickHandler(this)
                    fragment.arguments = Bundle().apply {
                        // putParcelableArrayList requires an ArrayList, so the popups are copied
                        // into one. AOPopup must therefore be Parcelable.
                        putParcelableArrayList("popups", ArrayList(popups))
                    }
                    fragment.show(supportFragmentManager, "popup")
                }
            }

            is AOWebEvent.ShowPrepareView -> {
                val totalRewards = event.totalRewards
                if (!isFinishing && lifecycle.currentState != Lifecycle.State.DESTROYED) {
                    val fragment = SplashDialogFragment()
                    fragment.arguments = Bundle().apply {
                        putInt("totalRewards", totalRewards)
                    }
                    fragment.show(supportFragmentManager, "SplashDialogFragment")
                }
            }

            is AOWebEvent.RequestParticipate -> {
                val intent = Intent(this, ParticipateActivity::class.java).apply {
                    putExtra("adId", event.adId)
                    putExtra("shouldShowErrorDialog", true)
                }
                startActivity(intent)
            }

            is AOWebEvent.ShowVideoNetworkDialog -> {
                // Inspect current network state and prompt as needed before navigating
                val dialog = event
                val url = dialog.viewUrl
                val type = dialog.from
                // NONE shows a non-cancelable error and does not navigate. CELLULAR asks first,
                // and ViewUrlNavigator carries url and type for when the user confirms.
                // WIFI navigates at once. Any other state does nothing.
                when (getNetworkState(this)) {
                    AONetworkState.NONE -> {
                        getViewModel().showWebDialog(
                            getString(AppResources.string.ao_dialog_network_error),
                            positiveText = getString(AppResources.string.ao_common_confirm),
                            positiveClickListener = null,
                            isCancelable = false
                        )
                    }
                    AONetworkState.CELLULAR -> {
                        getViewModel().showNetworkDialog(
                            getString(AppResources.string.ao_dialog_network_cellular),
                            getString(AppResources.string.ao_dialog_show_never),
                            getString(AppResources.string.ao_common_confirm),
                            ViewUrlNavigator(this, url, type),
                            getString(AppResources.string.ao_common_cancel)
                        )
                    }
                    AONetworkState.WIFI -> {
                        getViewModel().navigateViewUrl(url, type)
                    }
                    else -> Unit
                }
            }

            AOWebEvent.LoginSuccess -> {
                dispatchEvent(
                    group = "user",
                    action = "onLoginSuccess",
                    params = null
                )
            }

            AOWebEvent.Finish -> finish()

            else -> Unit
        }
    }

    /**
     * Sends an event with the given group, action and params to the hosted WebView.
     */
    fun dispatchEvent(group: String, action: String, params: JsonObject?) {
        // A null params sends the event without parameters.
        binding.aoContentWeb.requestEvent(group, action, params)
    }

    /**
     * Completes the pending JsResult, if any, with the given dialog result.
     */
    fun handleDialogResult(dialogResult: DialogResult) {
        val jsResult = pendingJsResult ?: return
        // The field is cleared before completing, so each JsResult is completed at most once. A
        // result that arrives with nothing pending is ignored.
        pendingJsResult = null
        when (dialogResult) {
            DialogResult.CONFIRM -> jsResult.confirm()
            DialogResult.CANCEL -> jsResult.cancel()
            else -> Unit
        }
    }
}
