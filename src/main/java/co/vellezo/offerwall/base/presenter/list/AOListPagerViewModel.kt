/*
 * Backs the list pager screen: it loads tabs through AdsRepository, turns each outcome into
 * AOListPagerEvent values sent through the AOViewModel base, and exposes tabs, the selected tag,
 * the ad id and postback results as flows. getTabs drives the main path. A successful load hides
 * the error view, may show a popup and a splash at most once per saved state, publishes the tabs
 * and decides whether the tab bar is shown; a failure reports the error and shows the error view.
 * Install-package names from InstallPackageRepository are turned into postbacks, whose completion
 * feeds isDataReloadNeeded. One-shot flags and pending navigation targets are kept in
 * SavedStateHandle and removed once used, so moveSelectedTabTag and showDetailDeepLink act only on
 * values still stored.
 */
package co.vellezo.offerwall.base.presenter.list

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import co.vellezo.offerwall.base.VellezoBase
import co.vellezo.offerwall.base.presenter.base.AORoute
import co.vellezo.offerwall.base.presenter.base.AOViewModel
import co.vellezo.offerwall.common.log.AOLogger
import co.vellezo.offerwall.common.utils.AODateUtils
import co.vellezo.offerwall.core.data.repo.AdsRepository
import co.vellezo.offerwall.core.data.repo.EventTrackingRepository
import co.vellezo.offerwall.core.data.repo.ImpressionRepository
import co.vellezo.offerwall.core.data.repo.InstallPackageRepository
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import co.vellezo.offerwall.core.data.repo.ParticipateRepository
import co.vellezo.offerwall.core.data.repo.PopupRepository
import co.vellezo.offerwall.core.data.repo.PostbackRepository
import co.vellezo.offerwall.core.data.repo.UriHandlerRepository
import co.vellezo.offerwall.core.data.repo.installPackage
import co.vellezo.offerwall.model.VellezoException
import co.vellezo.offerwall.model.entity.AOPopup
import co.vellezo.offerwall.model.entity.AOTab
import co.vellezo.offerwall.model.entity.AOTag
import co.vellezo.offerwall.model.enums.AOFrom
import co.vellezo.offerwall.model.enums.AOVideoOrientation
import java.util.Date
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn

/**
 * Screen state (popup shown, splash shown, loading flag, pending deep link and tab/tag slugs)
 * lives in the SavedStateHandle, so it survives recreation of this view model from saved state;
 * the loading flag alone starts cleared.
 */
class AOListPagerViewModel internal constructor(
    private val adsRepository: AdsRepository,
    private val popupRepository: PopupRepository,
    private val impressionRepository: ImpressionRepository,
    private val parameterRepository: ParameterRepository,
    private val uriHandlerRepository: UriHandlerRepository,
    private val installPackageRepository: InstallPackageRepository,
    private val postbackRepository: PostbackRepository,
    private val participateRepository: ParticipateRepository,
    private val eventTrackingRepository: EventTrackingRepository,
    private val savedStateHandle: SavedStateHandle,
) : AOViewModel<AOListPagerEvent>() {
    private var isNetworkDisabled = false

    /**
     * Ad id from saved state as a StateFlow, -1 when the key is absent; WhileSubscribed keeps the
     * upstream collection alive for STOP_TIME_OUT_MILLISECOND after the last subscriber leaves, so
     * a quick resubscribe does not restart it.
     */
    val adId = savedStateHandle.getStateFlow(KEY_AD_ID, initialValue = -1)
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(STOP_TIME_OUT_MILLISECOND),
            -1,
        )
    /**
     * Read once at construction; null when no orientation was stored, which makes
     * showDetailDeepLink choose the plain detail route.
     */
    private val detailAdVideoOrientation: AOVideoOrientation? =
        savedStateHandle[KEY_AD_VIDEO_ORIENTATION]
    /**
     * shareIn uses its default replay of zero, so a subscriber sees only postbacks completed while
     * it is subscribed; isDataReloadNeeded reads from this same shared flow.
     */
    val postbackCompleted =
        postbackRepository.postbackCompleted
            .shareIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(STOP_TIME_OUT_MILLISECOND),
            )
    /**
     * Buffered channel: a send suspends only when the buffer is full, and receiveAsFlow hands each
     * name to just one collector even if several collect installPackage.
     */
    private val _installPackage = Channel<String>(capacity = Channel.BUFFERED)
    val installPackage = _installPackage.receiveAsFlow()
    /**
     * Latest loaded tabs, empty until the first successful getTabs; processSelectedTabTag searches
     * this value when its coroutine runs.
     */
    private val _tabs =
        MutableStateFlow<List<AOTab>>(emptyList())
    val tabs = _tabs.asStateFlow()

    /** The tab slug of the page the pager shows; the screen sets it on each page change. */
    val currentPage = MutableStateFlow<String?>(null)

    /** True after each completed postback: the list must be loaded again. */
    val isDataReloadNeeded: Flow<Boolean> = postbackCompleted.map { true }

    /**
     * Pending choice as (tab slug, tag), null when nothing is pending; consumeSelectedTag resets
     * it to null.
     */
    private val _selectedTag = MutableStateFlow<Pair<String, AOTag>?>(null)
    val selectedTag = _selectedTag.asStateFlow()

    /**
     * Runs after the property initializers above, in declaration order; the collection started by
     * processInstallPackage lasts as long as viewModelScope.
     */
    init {
        VellezoBase.openListener?.open()
        processInstallPackage()
    }

    /**
     * Backed by the handle rather than a field, so the flag survives recreation and showPopup
     * makes at most one attempt per saved state.
     */
    private var isPopupShow: Boolean
        get() = savedStateHandle[KEY_IS_POPUP_SHOW] ?: false
        set(isPopupShow) = savedStateHandle.set(KEY_IS_POPUP_SHOW, isPopupShow)

    private var isSplashShow: Boolean
        get() = savedStateHandle[KEY_IS_SPLASH_SHOW] ?: false
        set(isSplashShow) = savedStateHandle.set(KEY_IS_SPLASH_SHOW, isSplashShow)

    /**
     * Navigation waits for getSupportUrl inside the coroutine; the title is passed through
     * unchanged to the in-app browser route.
     */
    private fun moveToSupport(title: String) {
        viewModelScope.launch {
            val supportUrl = uriHandlerRepository.getSupportUrl()
            sendNavigate(AORoute.InAppBrowser(supportUrl, title))
        }
    }

    /**
     * Order: the global error listener first, then an optional DNS dialog, then the error view,
     * and the progress is dismissed last.
     */
    private suspend fun processFailure(e: Throwable) {
        VellezoBase.errorListener?.onError(e)

        // DNS failures are reported in a dialog before the error view is shown
        if (e is VellezoException && e.code == DNS_ERROR_CODE) {
            showDialog(e.message)
        }

        showNetworkErrorView()
        dismissProgress()
    }

    fun showNetworkErrorView() = sendEvent(AOListPagerEvent.ShowNetworkErrorView)

    /**
     * Each non-null package name emitted by the repository starts its own postback coroutine; an
     * upstream error is logged by catch and ends this collection, so later emissions are not
     * processed.
     */
    private fun processInstallPackage() {
        viewModelScope.launch {
            installPackageRepository.installPackage
                .filterNotNull()
                .onEach { packageName ->
                    processInstallPackagePostback(packageName)
                }
                .catch { e ->
                    AOLogger.i("getPackage error: ${e.message}")
                }
                .collect()
        }
    }

    /**
     * Example: tabs [news, games], tabSlug "games", tagSlug null: index 1 is found, "all" is
     * looked up, SelectedTab(1) is sent and selectedTag becomes ("games", that tag). An unknown
     * tag slug falls back to "all"; an unknown tab slug, empty tabs, or a tab with neither the tag
     * nor "all" sends nothing.
     */
    private fun processSelectedTabTag(
        tabSlug: String?,
        tagSlug: String?,
    ) {
        viewModelScope.launch {
            val (selectedTabIndex, tab) = tabs.value.withIndex().find { (_, it) -> it.slug == tabSlug } ?: return@launch
            val tagSlugOrAll = tagSlug ?: "all"
            val selectedTag = tab.tags.find { it.slug == tagSlugOrAll } ?: tab.tags.find { it.slug == "all" } ?: return@launch

            sendEvent(AOListPagerEvent.SelectedTab(selectedTabIndex))
            _selectedTag.value = tab.slug to selectedTag
        }
    }

    /**
     * Popup and splash are decided before the tabs are published; with 0 or 1 tabs the tab bar is
     * hidden, with 2 or more it is shown.
     */
    private suspend fun processSuccessTabs(tabs: List<AOTab>) {
        sendEvent(AOListPagerEvent.HideNetworkErrorView)
        dismissProgress()

        showPopup(tabs)
        showSplash()

        _tabs.emit(tabs)

        if (tabs.size <= 1) {
            sendEvent(AOListPagerEvent.HideTab)
        } else {
            sendEvent(AOListPagerEvent.ShowTab)
        }
    }

    /**
     * The orientation key is removed before navigating so a view model rebuilt from the saved
     * state takes the plain detail route; KEY_AD_ID is removed only after the route is sent.
     */
    fun showDetailDeepLink(
        adId: Int,
        from: String = AOFrom.AD_LIST.from,
    ) {
        val route =
            if (detailAdVideoOrientation != null) {
                savedStateHandle.remove<AOVideoOrientation>(KEY_AD_VIDEO_ORIENTATION)
                AORoute.VideoDetail(adId, detailAdVideoOrientation, from)
            } else {
                AORoute.Detail(adId, from)
            }

        sendNavigate(route)
        savedStateHandle.remove<Int>(KEY_AD_ID)
    }

    /**
     * isPopupShow is set before the date, ad and popup checks, so an early return still counts as
     * the one attempt. Popups are built only from the first tab's ads and are skipped while
     * daysLeft for popupLastShowAt, read as epoch milliseconds, is below 7.
     */
    private suspend fun showPopup(tabs: List<AOTab>) {
        if (!VellezoBase.enablePopupBannerExtension) return
        if (isPopupShow) return

        isPopupShow = true

        val lastShowAt = parameterRepository.popupLastShowAt

        if (AODateUtils.daysLeft(Date(lastShowAt)) < 7) return

        val ads = tabs.firstOrNull()?.ads.orEmpty()
        if (ads.isEmpty()) return

        val popups = popupRepository.getPopups(ads)
        if (popups.isEmpty()) return

        sendEvent(AOListPagerEvent.ShowPopup(popups))
    }

    private fun showSplash() {
        if (isSplashShow) return

        isSplashShow = true
        sendEvent(AOListPagerEvent.ShowSplash)
    }

    /**
     * track returns a Flow that does nothing until collected; launchIn collects it in
     * viewModelScope and catch logs failures so they do not reach the scope.
     */
    private fun trackPopupClick(
        position: Int,
        popup: AOPopup,
    ) {
        val properties =
            mapOf(
                "popup_id" to popup.id,
                "popup_priority" to popup.priority,
                "popup_position" to position,
            )
        eventTrackingRepository.track(
            page = "ad_list",
            value = "popup_click",
            options = properties,
        ).catch { e ->
            AOLogger.e("Error tracking popup click: ${e.message}")
        }.launchIn(viewModelScope)
    }

    fun consumeSelectedTag() {
        _selectedTag.value = null
    }

    /**
     * Navigation is requested first; tracking is then launched separately in viewModelScope.
     */
    fun onPopupClick(
        position: Int,
        popup: AOPopup,
    ) {
        navigateDetail(popup.landingUrl, AOFrom.POPUP.from)
        trackPopupClick(position, popup)
    }

    fun onSupportClick(title: String) {
        requireLogin { moveToSupport(title) }
    }

    /**
     * Only an installed package gets a postback. The first click key from getClickKey is used; the
     * install record is deleted only after a successful postback, with first() waiting for the
     * delete flow's first emission. A failed postback is only logged and leaves the record in
     * place; exceptions from these calls are caught and logged.
     */
    fun processInstallPackagePostback(packageName: String) {
        viewModelScope.launch {
            val isInstallPackage = participateRepository.isInstalledPackage(packageName)
            AOLogger.i("isInstallPackage: $isInstallPackage for packageName: $packageName")
            if (!isInstallPackage) {
                AOLogger.i("Package $packageName is not installed, skipping postback.")
                return@launch
            }

            try {
                installPackageRepository.getClickKey(packageName).firstOrNull()?.let { clickKey ->
                    postbackRepository.postback(clickKey)
                        .onSuccess {
                            installPackageRepository.deleteInstallPackage(packageName).first()
                            AOLogger.i("Postback and delete completed. packageName=$packageName")
                        }.onFailure { e ->
                            AOLogger.e("Postback failed for clickKey=$clickKey, error=${e.message}")
                        }
                } ?: run {
                    AOLogger.i("ClickKey not found for packageName: $packageName, skipping postback.")
                }
            } catch (e: Throwable) {
                AOLogger.e("Error processing install package postback for packageName: $packageName, error: ${e.message}")
            }
        }
    }

    /**
     * Launched in VellezoBase.vellezoGlobalScope rather than viewModelScope, so the request is not
     * cancelled when this view model is cleared.
     */
    fun requestImpression() {
        VellezoBase.vellezoGlobalScope.launch {
            impressionRepository.requestImpression(AOFrom.AD_LIST.from)
        }
    }

    /**
     * Sending inside a coroutine lets callers stay non-suspending while the buffered channel
     * accepts the name.
     */
    fun sendInstallPackage(packageName: String) {
        viewModelScope.launch {
            AOLogger.i("sendInstallPackage: $packageName")
            _installPackage.send(packageName)
        }
    }

    var selectedTagSlug: String?
        get() = savedStateHandle[KEY_SELECTED_TAG_SLUG]
        set(value) = savedStateHandle.set(KEY_SELECTED_TAG_SLUG, value)

    var isLoadingTabs: Boolean
        get() = savedStateHandle[KEY_IS_LOADING_TABS] ?: false
        set(value) = savedStateHandle.set(KEY_IS_LOADING_TABS, value)

    init {
        // A view model made anew from saved state has no load running.
        isLoadingTabs = false
    }

    /**
     * The flag is checked before the coroutine and set inside it, after showProgress. It is
     * cleared in the second onSuccess or onFailure, that is only after processSuccessTabs or
     * processFailure has returned.
     */
    fun getTabs() {
        // Requests are dropped while a load is in progress.
        if (isLoadingTabs) {
            AOLogger.i("Already loading tabs, skipping duplicate request.")
            return
        }

        if (isNetworkDisabled) return

        viewModelScope.launch {
            showProgress()
            isLoadingTabs = true
            adsRepository.getTabs(AOFrom.AD_LIST.from)
                .onSuccess { processSuccessTabs(it) }
                .onSuccess { isLoadingTabs = false }
                .onFailure { e ->
                    AOLogger.e("getTabs Error : ${e.message}")
                    processFailure(e)
                }
                .onFailure { isLoadingTabs = false }
        }
    }

    var selectedTabSlug: String?
        get() = savedStateHandle[KEY_SELECTED_TAB_SLUG]
        set(value) = savedStateHandle.set(KEY_SELECTED_TAB_SLUG, value)

    /**
     * The slugs are passed as arguments before the keys are removed, so the launched selection
     * still sees them; with no tab slug stored nothing happens and the tag slug stays stored.
     */
    fun moveSelectedTabTag() {
        val selectedTabSlug = selectedTabSlug ?: return
        processSelectedTabTag(
            tabSlug = selectedTabSlug,
            tagSlug = selectedTagSlug,
        )
        savedStateHandle.remove<String>(KEY_SELECTED_TAB_SLUG)
        savedStateHandle.remove<String>(KEY_SELECTED_TAG_SLUG)
    }

    /**
     * Flushes VellezoBase before notifying the close listener.
     */
    override fun onCleared() {
        super.onCleared()
        VellezoBase.flush()
        VellezoBase.closeListener?.close()
    }

    /**
     * Public keys can be read and written outside this class; the popup and splash flags are
     * private to it.
     */
    companion object {
        const val KEY_AD_ID = "adId"
        const val KEY_AD_VIDEO_ORIENTATION = "videoOrientation"
        private const val KEY_IS_POPUP_SHOW = "isPopupShow"
        private const val KEY_IS_SPLASH_SHOW = "isSplashShow"
        const val KEY_IS_LOADING_TABS = "isLoadingTabs"

        const val KEY_SELECTED_TAB_SLUG = "tabSlug"
        const val KEY_SELECTED_TAG_SLUG = "tagSlug"

        /**
         * Grace period for the WhileSubscribed sharing of adId and postbackCompleted.
         */
        private const val STOP_TIME_OUT_MILLISECOND = 5_000L
        private const val DNS_ERROR_CODE = 9999
    }
}
