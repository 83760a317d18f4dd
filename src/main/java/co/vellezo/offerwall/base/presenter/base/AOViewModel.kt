/*
 * A base ViewModel that turns view URLs into navigation routes and sends them, along with dialog,
 * progress and login-request events, to the screen through two buffered channels. Screen-specific
 * events of type E go through the second channel. Deep links with the vellezo scheme are resolved
 * by host, then by path regex and query parameters. Any other URL becomes an external route. A
 * login-gated action is held until executeLoginSuccessAction runs it once the user id is present.
 */
package co.vellezo.offerwall.base.presenter.base

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.vellezo.offerwall.base.presenter.list.AOListRoute
import co.vellezo.offerwall.common.di.AOServiceLocatorContext
import co.vellezo.offerwall.core.data.repo.ConfigsRepository
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import co.vellezo.offerwall.core.data.repo.UserRepository
import co.vellezo.offerwall.model.entity.AOConfigWebView
import co.vellezo.offerwall.model.enums.AOVideoOrientation
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

abstract class AOViewModel<E> : ViewModel() {

    private val parameterRepository: ParameterRepository by AOServiceLocatorContext.serviceLocator.inject()
    private val userRepository: UserRepository by AOServiceLocatorContext.serviceLocator.inject()
    private val configsRepository: ConfigsRepository by AOServiceLocatorContext.serviceLocator.inject()

    /**
     * Holds only the most recent pending action from requireLogin; a later call replaces an
     * earlier one that has not run yet.
     */
    private var loginSuccessAction: (() -> Unit)? = null

    /**
     * Each flow made by receiveAsFlow hands an event to just one collector, and the buffer lets
     * sends finish before the screen starts collecting.
     */
    private val _commonEventChannel = Channel<AOCommonEvent>(Channel.BUFFERED)
    val commonEventChannel: Flow<AOCommonEvent> = _commonEventChannel.receiveAsFlow()

    private val _eventChannel = Channel<E>(Channel.BUFFERED)
    val eventFlow: Flow<E> = _eventChannel.receiveAsFlow()

    val appId: String
        get() = parameterRepository.appId

    /**
     * False when no web view config has been cached yet.
     */
    val webViewEnable: Boolean
        get() = configsRepository.configWebViewCache?.enabled ?: false

    val webViewListUrl: String?
        get() = configsRepository.configWebViewCache?.url

    val isUserLoggedIn: Boolean
        get() = userRepository.uid != null

    fun executeLoginSuccessAction() {
        // Runs the stored action at most once: it is cleared after running, so a second call does
        // nothing until requireLogin stores another action.
        if (loginSuccessAction != null && isUserLoggedIn) {
            loginSuccessAction?.invoke()
            loginSuccessAction = null
        }
    }

    fun navigateByViewUrl(viewUrl: String, packageName: String? = null) =
        sendNavigate(getAORouteByViewUrl(viewUrl = viewUrl, packageName = packageName))

    /**
     * Only detail and video detail routes get the from value; any other resolved route, such as
     * External or Current, is sent unchanged.
     */
    fun navigateDetail(viewUrl: String, from: String) {
        val detailRoute = getAORouteByViewUrl(viewUrl, null).let {
            when (it) {
                is AORoute.Detail -> it.copy(from = from)
                is AORoute.VideoDetail -> it.copy(from = from)
                else -> it
            }
        }
        sendNavigate(detailRoute)
    }

    fun navigateVideoDetail(adId: Int, orientation: AOVideoOrientation, from: String) =
        sendNavigate(route = AORoute.VideoDetail(adId = adId, videoOrientation = orientation, from = from))

    fun navigateWebView(viewUrl: String) = sendNavigate(AORoute.WebView(viewUrl))

    /**
     * Drops the pending action so it cannot run after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        loginSuccessAction = null
    }

    fun requireLogin(action: () -> Unit) {
        viewModelScope.launch {
            if (isUserLoggedIn) {
                action()
            } else {
                // Run the action once the user has logged in
                this@AOViewModel.loginSuccessAction = action
                // The screen is expected to react to RequestLogin and later call
                // executeLoginSuccessAction.
                _commonEventChannel.send(AOCommonEvent.RequestLogin)
            }
        }
    }

    /**
     * Replaces the cached config, so webViewEnable and webViewListUrl return the new values from
     * then on.
     */
    fun restoreConfigWebView(enable: Boolean, url: String?) {
        val configWebView = AOConfigWebView(enable, url)
        configsRepository.configWebViewCache = configWebView
    }

    /**
     * Launched in viewModelScope so non-suspending callers can send; the send is cancelled if the
     * scope ends first.
     */
    fun sendEvent(event: E) {
        viewModelScope.launch {
            _eventChannel.send(event)
        }
    }

    fun sendNavigate(route: AORoute) {
        viewModelScope.launch {
            _commonEventChannel.send(AOCommonEvent.Navigate(route))
        }
    }

    suspend fun showDialog(
        message: String?,
        title: String? = null,
        checkboxText: String? = null,
        checkedChangeListener: ((Boolean) -> Unit)? = null,
        positiveButtonText: String? = null,
        onPositiveClickListener: (() -> Unit)? = null,
        negativeButtonText: String? = null,
        onNegativeClickListener: (() -> Unit)? = null,
        cancelable: Boolean = false,
        cancelListener: (() -> Unit)? = null
    ) {
        // A null message is sent as an empty string. Because send suspends once the buffer is
        // full, the caller may wait here.
        _commonEventChannel.send(
            AOCommonEvent.ShowDialog(
                message = message.orEmpty(),
                title = title,
                checkboxText = checkboxText,
                checkedChangeListener = checkedChangeListener,
                positiveButtonText = positiveButtonText,
                onPositiveClickListener = onPositiveClickListener,
                negativeButtonText = negativeButtonText,
                onNegativeClickListener = onNegativeClickListener,
                cancelable = cancelable,
                cancelListener = cancelListener
            )
        )
    }

    suspend fun showProgress() = _commonEventChannel.send(AOCommonEvent.ShowProgress)
    suspend fun dismissProgress() = _commonEventChannel.send(AOCommonEvent.DismissProgress)

    private fun getAORouteByViewUrl(viewUrl: String, packageName: String?): AORoute {
        val uri = Uri.parse(viewUrl)
        return when {
            uri.scheme == SCHEME_VELLEZO_PREFIX -> processVellezoScheme(uri)
            else -> AORoute.External(schemeUri = viewUrl, packageName = packageName)
        }
    }

    // Resolves vellezo:// deep links by host
    private fun processVellezoScheme(uri: Uri) = when (uri.host) {
        // An unknown host resolves to Current rather than to an external route.
        HOST_VELLEZO_OFFERWALL -> processOfferwallHost(uri)
        HOST_VELLEZO_IN_APP_BROWSER -> processInAppBrowser(uri)
        else -> AORoute.Current
    }

    /**
     * Group 1 of the path match must parse as an Int, or the result is Current. For
     * "/ads/42?video_orientation=Portrait", the value is lowercased to "portrait" and gives
     * VideoDetail(42, PORTRAIT). "/ads/abc" matches the regex but gives Current.
     */
    private fun processDetail(uri: Uri, path: String, regex: Regex) =
        regex.find(path)?.groupValues?.get(1)?.toIntOrNull()?.let { adId ->
            when (uri.getQueryParameter(KEY_VIDEO_ORIENTATION).orEmpty().lowercase(Locale.ROOT)) {
                VIDEO_ORIENTATION_PORTRAIT -> AOVideoOrientation.PORTRAIT.let { orientation ->
                    AORoute.VideoDetail(adId = adId, videoOrientation = orientation)
                }
                VIDEO_ORIENTATION_LANDSCAPE -> AOVideoOrientation.LANDSCAPE.let { orientation ->
                    AORoute.VideoDetail(adId = adId, videoOrientation = orientation)
                }
                else -> AORoute.Detail(adId = adId)
            }
        } ?: AORoute.Current

    /**
     * Without a url parameter the route is Current; a missing title becomes an empty string.
     */
    private fun processInAppBrowser(uri: Uri) =
        uri.getQueryParameter(KEY_URL)?.let { url ->
            AORoute.InAppBrowser(url = url, title = uri.getQueryParameter(KEY_TITLE).orEmpty())
        } ?: AORoute.Current

    /**
     * Each missing slug falls back to "all" on its own, so "?tab_slug=games" gives tab "games" and
     * tag "all".
     */
    private fun processList(uri: Uri) =
        AOListRoute.TabTag(
            tabSlug = uri.getQueryParameter(KEY_TAB_SLUG) ?: FALLBACK_TAB_TAG_SLUG,
            tagSlug = uri.getQueryParameter(KEY_TAG_SLUG) ?: FALLBACK_TAB_TAG_SLUG
        ).run { AORoute.List(listRoute = this) }

    /**
     * A URI with no path gives Current. Both regexes are rebuilt on each call.
     */
    private fun processOfferwallHost(uri: Uri) =
        uri.path?.let { path ->
            val detailRegex = Regex(REGEX_DETAIL_PATH)
            val listRegex = Regex(REGEX_LIST_PATH)
            when {
                // The detail pattern is tried before the list pattern, so a path matching both is
                // treated as a detail.
                detailRegex.matches(path) -> processDetail(uri, path, detailRegex)
                listRegex.matches(path) -> processList(uri)
                else -> AORoute.Current
            }
        } ?: AORoute.Current

    companion object {
        const val FALLBACK_TAB_TAG_SLUG = "all"
        /**
         * Public so other code can build or read the orientation query parameter.
         */
        const val KEY_VIDEO_ORIENTATION = "video_orientation"
        private const val REGEX_DETAIL_PATH = "/ads/(\\w+)"
        private const val REGEX_LIST_PATH = "/ads?(\\w+)"
        private const val SCHEME_VELLEZO_PREFIX = "vellezo"
        private const val HOST_VELLEZO_OFFERWALL = "offerwall"
        private const val HOST_VELLEZO_IN_APP_BROWSER = "inappbrowser"
        private const val KEY_URL = "url"
        private const val KEY_TITLE = "title"
        private const val KEY_TAB_SLUG = "tab_slug"
        private const val KEY_TAG_SLUG = "tag_slug"
        private const val VIDEO_ORIENTATION_PORTRAIT = "portrait"
        private const val VIDEO_ORIENTATION_LANDSCAPE = "landscape"
    }
}
