/*
 * Shows the offer list in a web view on top of WebBaseActivity, with one AOListWebViewModel
 * serving as both its base and web view model. onCreate registers an install receiver, launches
 * URL and install-package collectors in lifecycleScope and subscribes a postback observer, and
 * onDestroy unregisters the receiver. The page is driven through dispatchEvent with tab and tag
 * slugs and native-back events.
 */
package co.vellezo.offerwall.base.ui.web

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import co.vellezo.offerwall.Vellezo
import co.vellezo.offerwall.base.presenter.vellezoViewModels
import co.vellezo.offerwall.base.presenter.base.AOViewModel
import co.vellezo.offerwall.base.presenter.web.AOListWebViewModel
import co.vellezo.offerwall.base.presenter.web.AOWebViewModel
import co.vellezo.offerwall.base.receiver.register
import co.vellezo.offerwall.base.receiver.unRegister
import co.vellezo.offerwall.base.ui.EventCollectorUtil
import co.vellezo.offerwall.base.ui.ListWebInstallPackageCollector
import co.vellezo.offerwall.base.ui.ListWebInstallReceiverFactory
import co.vellezo.offerwall.base.ui.LifecycleBlockCoroutine
import co.vellezo.offerwall.base.ui.ListWebBackClick
import co.vellezo.offerwall.base.ui.ListWebSupportClick
import co.vellezo.offerwall.base.ui.ListWebUrlCollector
import co.vellezo.offerwall.base.ui.PostbackObserver
import co.vellezo.offerwall.base.ui.WebBaseActivity
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class ListWebActivity : WebBaseActivity() {

    internal val viewModel: AOListWebViewModel by vellezoViewModels(AOListWebViewModel::class)
    override val webViewModel: AOWebViewModel get() = viewModel

    /**
     * lazy defers creating the receiver until onCreate first reads it, and the read in onDestroy
     * reuses that instance, so register and unRegister act on the same object.
     */
    private val installReceiver = lazy(ListWebInstallReceiverFactory(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        installReceiver.value.register(this)

        lifecycleScope.launch(block = ListWebUrlCollector(this))
        lifecycleScope.launch(block = LifecycleBlockCoroutine(
            owner = this,
            block = ListWebInstallPackageCollector(this)::invoke,
        ))
        EventCollectorUtil.collect(this, PostbackObserver(this)::observe)
    }

    override fun setupViews() {
        val title = Vellezo.config.offerwallListTitle
        // The first toolbar shows the support button, and setNavigation later rebuilds it
        // with the page's title and support visibility.
        binding.aoInAppToolbar.configure(
            title = title,
            supportVisible = true,
            onBackClick = ListWebBackClick(this),
            onSupportClick = ListWebSupportClick(this),
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        installReceiver.value.unRegister(this)
    }

    override fun setNavigation(title: String, supportVisible: Boolean) {
        binding.aoInAppToolbar.configure(
            title = title,
            supportVisible = supportVisible,
            onBackClick = ListWebBackClick(this),
            onSupportClick = ListWebSupportClick(this),
        )
    }

    override fun reloadPage() {
        binding.webView.reload()
    }

    /**
     * A fatal load error of the web list falls back to the native list.
     */
    override fun onFatalError() = viewModel.fallbackToNativeList()

    /**
     * Empty, so any call from WebBaseActivity loads nothing from the intent on this screen.
     */
    override fun loadUrlFromIntent() {
        // do nothing.
    }

    private var handlerAvailable = true
    /**
     * Consumes only that exact console message and marks the handler unavailable for the rest of
     * this activity's life. Every other message returns false.
     */
    override fun shouldOverrideMessage(message: String): Boolean {
        if (message contentEquals "Uncaught TypeError: window.handleNativeMessage is not a function") {
            handlerAvailable = false
            return true
        }
        return false
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (!intent.hasExtra("tabSlug")) return
        // Acts only when the extra key exists. A present but null tabSlug becomes "all", and a
        // null tagSlug is written as JSON null.
        val tabSlug = intent.getStringExtra("tabSlug") ?: "all"
        val tagSlug = intent.getStringExtra("tagSlug")
        dispatchEvent("navigation", "onTabAndTagSlugChange", buildJsonObject {
            put("tabSlug", tabSlug)
            put("tagSlug", tagSlug)
        })
    }

    override fun handleBackPressed() {
        // Once the page's handler is reported missing, a back press finishes the activity instead
        // of dispatching onNativeBack.
        if (!handlerAvailable) return finish()
        dispatchEvent("navigation", "onNativeBack", null)
    }
}
