/*
 * Turns show requests (an ad id, a tab and tag pair, or a web URL) into navigation events for the
 * offerwall screens. For ad details, processShowDetailInternal resolves a child ad id and loads
 * its detail to learn the video orientation. A caller-supplied builder then picks the route, and
 * any failure ends in a dialog that finishes the screen. If loading the config fails, the route
 * saved under KEY_SHOW_ROUTE is published through showRoute, and construction starts a one-time
 * agreement request for the current user.
 */
package co.vellezo.offerwall.base.presenter.show

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import co.vellezo.offerwall.base.VellezoBase
import co.vellezo.offerwall.base.presenter.base.AORoute
import co.vellezo.offerwall.base.presenter.base.AOViewModel
import co.vellezo.offerwall.base.presenter.list.AOListRoute
import co.vellezo.offerwall.common.log.AOLogger
import co.vellezo.offerwall.core.data.repo.AdDetailRepository
import co.vellezo.offerwall.core.data.repo.AgreementRepository
import co.vellezo.offerwall.core.data.repo.ConfigsRepository
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import co.vellezo.offerwall.core.data.repo.UriHandlerRepository
import co.vellezo.offerwall.core.data.repo.UserRepository
import co.vellezo.offerwall.model.entity.AOConfig
import co.vellezo.offerwall.model.enums.AOFrom
import co.vellezo.offerwall.model.enums.AOVideoOrientation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class AOShowViewModel(
    internal val adDetailRepository: AdDetailRepository,
    private val uriHandlerRepository: UriHandlerRepository,
    private val configsRepository: ConfigsRepository,
    private val agreementRepository: AgreementRepository,
    private val parameterRepository: ParameterRepository,
    private val userRepository: UserRepository,
    savedStateHandle: SavedStateHandle,
) : AOViewModel<AOShowEvent>() {

    companion object {
        const val KEY_SHOW_ROUTE = "showRoute"
        private const val NOT_PARTICIPATE_ERROR_MESSAGE = "참여할 수 없는 광고 입니다."
    }

    /**
     * Set by onSupportClick and read by finishIfNotLoggedIn, so the screen finishes only after a
     * support click followed by a return while still logged out.
     */
    private var isSupportClicked: Boolean = false

    private val savedShowRoute = savedStateHandle.get<AOShowRoute>(KEY_SHOW_ROUTE)
    /**
     * Stays null until showRouteFromSavedState copies the saved route in, which config does when
     * its load fails.
     */
    private val _showRoute = MutableStateFlow<AOShowRoute?>(null)
    val showRoute = _showRoute.asStateFlow()

    private fun agreement() {
        // Skipped when terms logging is off, when no uid is known, or when this uid already
        // agreed, so a uid is sent again only if agreedUid differs.
        if (!VellezoBase.enableLoggingTerms) return
        val uid = userRepository.uid ?: return
        if (parameterRepository.agreedUid == uid) return

        // Uses the global scope rather than viewModelScope, so clearing this view model does not
        // cancel the request.
        VellezoBase.vellezoGlobalScope.launch {
            val result = agreementRepository.requestAgreement()

            if (result.isSuccess) {
                parameterRepository.agreedUid = userRepository.uid
            }

            result.exceptionOrNull()?.let { e ->
                AOLogger.e("Failed to request agreement: ${e.message}")
            }
        }
    }

    /**
     * The upstream runs only while collected and lingers five seconds after the last collector
     * leaves; the value stays null until a load succeeds.
     */
    val config: StateFlow<AOConfig?> = flow { emit(configsRepository.getConfig().getOrThrow()) }
        .catch { e ->
            VellezoBase.errorListener?.onError(e)
            // Nothing is emitted on failure, so config stays null while showRoute receives the
            // saved route.
            showRouteFromSavedState()
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = null,
        )

    init {
        agreement()
    }

    private fun moveToSupport(title: String) {
        viewModelScope.launch {
            sendNavigate(AORoute.InAppBrowser(uriHandlerRepository.getSupportUrl(), title))
        }
    }

    private fun processShowDetailInternal(
        adId: Int,
        createRoute: (Int, AOVideoOrientation?) -> AORoute,
    ) {
        // If the child id lookup throws, the original adId is used instead.
        adDetailRepository.getChildAdId(adId)
            .catch { emit(adId) } // fallback
            .transformLatest { resolvedAdId ->
                emitAll(
                    adDetailRepository.getAdDetail(resolvedAdId, AOFrom.DEEPLINK.from)
                        .map { resolvedAdId to it.videoOrientation }
                )
            }
            .onEach { (id, orientation) ->
                sendNavigate(createRoute(id, orientation))
            }
            .catch { e ->
                AOLogger.e("Error processing show detail: ${e.message}")
                // Reached by failures in the detail load or in route building; the dialog's
                // confirm button finishes the screen.
                showDialog(NOT_PARTICIPATE_ERROR_MESSAGE, onPositiveClickListener = {
                    sendEvent(AOShowEvent.Finish)
                })
            }
            .launchIn(viewModelScope)
    }

    fun finishIfNotLoggedIn() {
        if (!isSupportClicked) return
        if (isUserLoggedIn) return
        sendEvent(AOShowEvent.Finish)
    }

    /**
     * The flag is set before requireLogin, so from this point finishIfNotLoggedIn acts on a
     * missing login.
     */
    fun onSupportClick(title: String) {
        isSupportClicked = true
        requireLogin {
            moveToSupport(title)
        }
    }

    /**
     * keepParent nests the route in the list, and a non-null orientation picks the video variant.
     * For example, adId 10 resolving to child 12 with an orientation gives
     * AORoute.List(AOListRoute.VideoDetail(12, orientation)) when keepParent is true, and
     * AORoute.VideoDetail(12, orientation) otherwise.
     */
    fun processShowDetail(adId: Int, keepParent: Boolean) {
        processShowDetailInternal(adId) { id, orientation ->
            when {
                keepParent && orientation != null ->
                    AORoute.List(AOListRoute.VideoDetail(id, orientation))

                keepParent ->
                    AORoute.List(AOListRoute.Detail(id))

                orientation != null ->
                    AORoute.VideoDetail(id, orientation)

                else ->
                    AORoute.Detail(id)
            }
        }
    }

    /**
     * Resolves the ad as processShowDetail does; the tab and tag slugs are kept only in the
     * keepParent routes and dropped otherwise.
     */
    fun processShowDetailTabTag(tabSlug: String, tagSlug: String?, adId: Int, keepParent: Boolean) {
        processShowDetailInternal(adId) { id, orientation ->
            when {
                keepParent && orientation != null ->
                    AORoute.List(
                        AOListRoute.TabTagVideoDetail(
                            adId = id,
                            videoOrientation = orientation,
                            tabSlug = tabSlug,
                            tagSlug = tagSlug
                        )
                    )

                keepParent ->
                    AORoute.List(AOListRoute.TabTagDetail(id, tabSlug, tagSlug))

                orientation != null ->
                    AORoute.VideoDetail(id, orientation)

                else ->
                    AORoute.Detail(id)
            }
        }
    }

    fun showInAppWebView(url: String) {
        viewModelScope.launch {
            // Default query parameters are appended before opening, and the browser is given an
            // empty title.
            val fullUrl = uriHandlerRepository.appendDefaultQueryParameter(url)
            AOLogger.i("Show In-App WebView URL: $fullUrl")
            sendNavigate(AORoute.InAppBrowser(fullUrl, ""))
        }
    }

    fun showList() = sendNavigate(AORoute.List(AOListRoute.Default))

    fun showListByTabTag(tabSlug: String, tagSlug: String?) =
        sendNavigate(AORoute.List(AOListRoute.TabTag(tabSlug, tagSlug)))

    /**
     * Loads the config first (its cache decides between the web and the native list), then opens
     * the saved route. A failed load opens it too, through config's catch. The support page gets
     * [supportTitle] as its title.
     */
    suspend fun show(supportTitle: String = "") {
        val route = coroutineScope {
            val loading = launch { config.filterNotNull().first(); showRouteFromSavedState() }
            showRoute.filterNotNull().first().also { loading.cancel() }
        }
        when (route) {
            AOShowRoute.List -> showList()
            is AOShowRoute.ListByTabTag -> showListByTabTag(route.tabSlug, route.tagSlug)
            AOShowRoute.ShowSupport -> onSupportClick(supportTitle)
            is AOShowRoute.Detail -> processShowDetail(route.adId, route.keepParent)
            is AOShowRoute.InAppWebView -> showInAppWebView(route.url)
            is AOShowRoute.TabTagDetail ->
                processShowDetailTabTag(route.tabSlug, route.tagSlug, route.adId, route.keepParent)
        }
    }

    fun showRouteFromSavedState() {
        AOLogger.i("showRouteFromSavedState Call")
        _showRoute.value = savedShowRoute
    }
}
