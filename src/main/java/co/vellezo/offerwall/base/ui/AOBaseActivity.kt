/*
 * Base of the offerwall screens: re-initializes the SDK after process death, collects the view
 * model's events while started, shows the common dialogs and the progress overlay, and turns
 * navigation routes into Intents.
 */
package co.vellezo.offerwall.base.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import co.vellezo.offerwall.Vellezo
import co.vellezo.offerwall.base.AORestoreActivity
import co.vellezo.offerwall.base.VellezoBase
import co.vellezo.offerwall.base.presenter.base.AOCommonEvent
import co.vellezo.offerwall.base.presenter.base.AORoute
import co.vellezo.offerwall.base.presenter.base.AOViewModel
import co.vellezo.offerwall.base.presenter.list.AOListRoute
import co.vellezo.offerwall.base.ui.detail.DetailActivity
import co.vellezo.offerwall.base.ui.detail.LandscapeVideoDetailActivity
import co.vellezo.offerwall.base.ui.detail.PortraitVideoDetailActivity
import co.vellezo.offerwall.base.ui.list.ListPagerActivity
import co.vellezo.offerwall.base.ui.web.ListWebActivity
import co.vellezo.offerwall.base.ui.web.WebActivity
import co.vellezo.offerwall.common.log.AOLogger
import co.vellezo.offerwall.model.enums.AOVideoOrientation
import kotlinx.coroutines.launch

/**
 * Makes every screen draw under the system bars and passes their sizes to onApplyInsets. While the
 * screen is started it collects the view model's events: common ones reach onEvent(AOCommonEvent)
 * and all others reach the open onEvent(Any?). On each resume it runs the view model's pending
 * login-success action. Dialogs, the progress overlay and the login request are handled here, and
 * navigate builds an Intent from the route and starts it.
 */
internal abstract class AOBaseActivity : AORestoreActivity() {

    /**
     * Read by the event collector on each start, in onResume and when building a list intent.
     */
    abstract fun getViewModel(): AOViewModel<*>

    /** Receives the screen events that no subclass override takes. */
    var eventCallback: ((Any?) -> Unit)? = null

    /**
     * Non-null exactly while the progress overlay is attached; showProgress and dismissProgress
     * keep it that way.
     */
    private var indicator: IndicatorBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // The insets are returned unconsumed, so child views still receive them after
        // onApplyInsets has seen the bar sizes.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)!!) { _, insets ->
            onApplyInsets(insets.getInsets(WindowInsetsCompat.Type.systemBars()))
            insets
        }
        lifecycleScope.launch {
            // repeatOnLifecycle starts the collectors each time the activity reaches STARTED and
            // cancels them at stop, so events are handled only while the screen is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) { ActivityEventFlowCollector(this@AOBaseActivity)(this) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first one.
        getViewModel().executeLoginSuccessAction()
    }

    override fun restoreInitializeVellezo(appId: String) {
        // Initializes with the application context rather than with this activity.
        Vellezo.initialize(applicationContext, appId)
    }

    open fun onApplyInsets(insets: Insets) {}

    /** Screen events of the view model. */
    open fun onEvent(event: Any?) {
        // With no subclass override and no callback set, the event is dropped.
        eventCallback?.invoke(event)
    }

    fun onEvent(event: AOCommonEvent) {
        when (event) {
            is AOCommonEvent.ShowDialog -> with(event) {
                // Skips the dialog once the activity is finishing or destroyed, because a window
                // can no longer be shown there.
                if (isFinishing || isDestroyed) return
                // Each listener is wrapped in a lambda, so a null listener becomes a click that
                // does nothing.
                OfferwallDialog(
                    this@AOBaseActivity,
                    DialogContentBinder(
                        message, title, checkboxText, positiveButtonText, this@AOBaseActivity,
                        { onPositiveClickListener?.invoke() }, negativeButtonText,
                        { onNegativeClickListener?.invoke() }, cancelable, { cancelListener?.invoke() },
                        { checkedChangeListener?.invoke(it) },
                    ),
                ).show()
            }
            is AOCommonEvent.Navigate -> navigate(event.aoRoute)
            AOCommonEvent.ShowProgress -> showProgress()
            AOCommonEvent.DismissProgress -> dismissProgress()
            // If no login listener is set, the request does nothing.
            AOCommonEvent.RequestLogin -> VellezoBase.loginListener?.onRequestLogin(this)
        }
    }

    /** The fragments' way in for common events. */
    fun handleEvent(event: AOCommonEvent) = onEvent(event)

    /**
     * Goes through the same ShowDialog path, so the finishing check applies; every field other
     * than the message and the positive button keeps the ShowDialog default.
     */
    fun showMessageDialog(message: String, positiveButtonText: String? = null, onPositiveClick: (() -> Unit)? = null) =
        onEvent(AOCommonEvent.ShowDialog(message, positiveButtonText = positiveButtonText, onPositiveClickListener = onPositiveClick))

    fun showProgress() {
        // A second call while the overlay shows does nothing, so a single dismissProgress removes
        // it.
        if (indicator != null) return
        indicator = IndicatorViewInflater(this)().also {
            // Added last to the content view at full size, so it covers the screen's own views.
            findViewById<ViewGroup>(android.R.id.content)?.addView(
                it.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
            )
        }
    }

    fun dismissProgress() {
        // Removes the overlay from whatever parent holds it; with no overlay shown, nothing
        // happens.
        indicator?.root?.let { (it.parent as? ViewGroup)?.removeView(it) }
        indicator = null
    }

    /** Starts the screen of [route]. */
    open fun navigate(route: AORoute) {
        val intent = when (route) {
            // Current returns before any Intent is built, so nothing is started.
            AORoute.Current -> return
            is AORoute.List -> listIntent(route.listRoute)
            is AORoute.Detail -> Intent(this, DetailActivity::class.java)
                .putExtra(KEY_AD_ID, route.adId).putExtra(KEY_FROM, route.from)
            is AORoute.VideoDetail -> Intent(
                this,
                if (route.videoOrientation == AOVideoOrientation.LANDSCAPE) LandscapeVideoDetailActivity::class.java
                else PortraitVideoDetailActivity::class.java,
            ).putExtra(KEY_AD_ID, route.adId).putExtra(KEY_FROM, route.from)
            is AORoute.WebView -> Intent(this, WebActivity::class.java).putExtra(KEY_URL, route.viewUrl)
            is AORoute.InAppBrowser -> Intent(this, WebActivity::class.java).putExtra(KEY_URL, route.url).putExtra(KEY_TITLE, route.title)
            is AORoute.External -> Intent(Intent.ACTION_VIEW, Uri.parse(route.schemeUri)).apply {
                // With a package name only that app may open the URI; without one the system picks
                // a handler.
                route.packageName?.let { setPackage(it) }
            }
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AOLogger.e("navigate ${route.route} failed : " + e.message)
        }
    }

    private fun listIntent(listRoute: AOListRoute): Intent {
        val viewModel = getViewModel()
        val listUrl = viewModel.webViewListUrl
        // The web list is used only when it is enabled and a URL exists; otherwise the native
        // pager is used.
        val web = viewModel.webViewEnable && listUrl != null
        val intent = if (web) Intent(this, ListWebActivity::class.java).putExtra(KEY_VIEW_URL, listUrl) else Intent(this, ListPagerActivity::class.java)
        var adId: Int? = null
        var orientation: AOVideoOrientation? = null
        // For example, TabTagVideoDetail(adId 7, LANDSCAPE) with the web list off gives
        // ListPagerActivity with tabSlug, tagSlug, adId 7 and videoOrientation LANDSCAPE. With the
        // web list on it gives ListWebActivity with viewUrl, the slugs, adId 7 and keepParent
        // true.
        when (listRoute) {
            is AOListRoute.Detail -> adId = listRoute.adId
            is AOListRoute.VideoDetail -> { adId = listRoute.adId; orientation = listRoute.videoOrientation }
            is AOListRoute.TabTag -> intent.putExtra(KEY_TAB_SLUG, listRoute.tabSlug).putExtra(KEY_TAG_SLUG, listRoute.tagSlug)
            is AOListRoute.TabTagDetail -> {
                adId = listRoute.adId
                intent.putExtra(KEY_TAB_SLUG, listRoute.tabSlug).putExtra(KEY_TAG_SLUG, listRoute.tagSlug)
            }
            is AOListRoute.TabTagVideoDetail -> {
                adId = listRoute.adId; orientation = listRoute.videoOrientation
                intent.putExtra(KEY_TAB_SLUG, listRoute.tabSlug).putExtra(KEY_TAG_SLUG, listRoute.tagSlug)
            }
        }
        adId?.let {
            intent.putExtra(KEY_AD_ID, it)
            // keepParent goes only to the web list, and only when an ad is targeted.
            if (web) intent.putExtra(KEY_KEEP_PARENT, true)
        }
        // Only the native list receives the orientation.
        if (!web) orientation?.let { intent.putExtra(KEY_VIDEO_ORIENTATION, it) }
        // CLEAR_TOP with SINGLE_TOP reuses a list activity already in the task: it closes the
        // screens above it and delivers this intent to it instead of creating a new one.
        return intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    }

    /**
     * Extra names that the started screens read; both sides must use the same strings.
     */
    private companion object {
        const val KEY_AD_ID = "adId"
        const val KEY_FROM = "from"
        const val KEY_URL = "url"
        const val KEY_TITLE = "title"
        const val KEY_VIEW_URL = "viewUrl"
        const val KEY_TAB_SLUG = "tabSlug"
        const val KEY_TAG_SLUG = "tagSlug"
        const val KEY_KEEP_PARENT = "keepParent"
        const val KEY_VIDEO_ORIENTATION = "videoOrientation"
    }
}
