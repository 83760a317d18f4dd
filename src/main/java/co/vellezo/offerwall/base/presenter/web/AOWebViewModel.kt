/*
 * Backs a web-based offer wall screen: it exposes user, session and device values to the page and
 * turns page calls into navigation, dialogs or repository work. The read-only properties re-read
 * their repositories on every access. Actions either send an AOWebEvent or AORoute for the screen
 * to handle, or launch coroutines in viewModelScope, which are cancelled when the view model is
 * cleared. Suspend functions hand repository results straight back to the caller. Impression
 * reporting alone runs in VellezoBase.vellezoGlobalScope, and its exceptions go to
 * VellezoBase.errorListener.
 */
package co.vellezo.offerwall.base.presenter.web

import android.net.Uri

import androidx.lifecycle.viewModelScope

import co.vellezo.offerwall.base.VellezoBase
import co.vellezo.offerwall.base.presenter.base.AORoute
import co.vellezo.offerwall.base.presenter.base.AOViewModel
import co.vellezo.offerwall.base.presenter.list.AOListRoute
import co.vellezo.offerwall.common.log.AOLogger
import co.vellezo.offerwall.common.utils.AODateUtils
import co.vellezo.offerwall.core.data.repo.AdsRepository
import co.vellezo.offerwall.core.data.repo.ConfigsRepository
import co.vellezo.offerwall.core.data.repo.EventTrackingRepository
import co.vellezo.offerwall.core.data.repo.GoogleAdIdRepository
import co.vellezo.offerwall.core.data.repo.ImpressionRepository
import co.vellezo.offerwall.core.data.repo.InstallPackageRepository
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import co.vellezo.offerwall.core.data.repo.ParticipateRepository
import co.vellezo.offerwall.core.data.repo.PostbackRepository
import co.vellezo.offerwall.core.data.repo.SessionRepository
import co.vellezo.offerwall.core.data.repo.UriHandlerRepository
import co.vellezo.offerwall.core.data.repo.UserRepository
import co.vellezo.offerwall.core.data.repo.ValueRepository
import co.vellezo.offerwall.model.entity.AOParticipate
import co.vellezo.offerwall.model.entity.AOPopup
import co.vellezo.offerwall.model.enums.AOGender

import java.util.Date

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

/**
 * The constructor is internal, so instances are created only inside the module, while open lets
 * subclasses extend the screen logic. Each repository is injected rather than built here.
 */
open class AOWebViewModel internal constructor(
    private val googleAdIdRepository: GoogleAdIdRepository,
    private val userRepository: UserRepository,
    internal val parameterRepository: ParameterRepository,
    private val adsRepository: AdsRepository,
    private val eventTrackingRepository: EventTrackingRepository,
    private val sessionRepository: SessionRepository,
    private val uriHandlerRepository: UriHandlerRepository,
    private val impressionRepository: ImpressionRepository,
    private val configsRepository: ConfigsRepository,
    private val valueRepository: ValueRepository,
    private val participateRepository: ParticipateRepository,
    private val installPackageRepository: InstallPackageRepository,
    private val postbackRepository: PostbackRepository,
) : AOViewModel<AOWebEvent>() {

    val birthYear: Int
        get() = userRepository.birthYear

    /**
     * The when is an expression, so it must cover every AOGender value. A new constant will not
     * compile until it is given a string here.
     */
    val gender: String
        get() = when (userRepository.gender) {
            AOGender.UNKNOWN -> "other"
            AOGender.MALE -> "man"
            AOGender.FEMALE -> "woman"
        }

    val requestId: String?
        get() = sessionRepository.requestId

    val uid: String?
        get() = userRepository.uid

    /**
     * A new AODeviceInfoData is built on every read. Most fields come from parameterRepository,
     * and the tracking id comes from eventTrackingRepository.
     */
    val deviceInfo: AODeviceInfoData
        get() = AODeviceInfoData(
            osVersion = parameterRepository.osVersion,
            packageName = parameterRepository.packageName,
            versionName = parameterRepository.versionName,
            sdkVersion = parameterRepository.sdkVersion,
            appId = parameterRepository.appId,
            deviceModel = parameterRepository.deviceModel,
            deviceBrand = parameterRepository.deviceBrand,
            firstLaunchTime = parameterRepository.firstLaunchTime,
            firstInstallTime = parameterRepository.firstInstallTime,
            lastUpdateTime = parameterRepository.lastUpdateTime,
            trackingId = eventTrackingRepository.trackingId,
        )

    val isTester: Boolean
        get() = parameterRepository.isTester

    val isMarketEnabled: Boolean
        get() = participateRepository.isMarketEnabled()

    fun showWebDialog(
        message: String,
        checkboxText: String? = null,
        checkedChangeListener: ((Boolean) -> Unit)? = null,
        positiveText: String? = null,
        positiveClickListener: (() -> Unit)?,
        negativeText: String? = null,
        negativeClickListener: (() -> Unit)? = null,
        isCancelable: Boolean = true,
        onCancelListener: (() -> Unit)? = null,
    ) {
        // showDialog runs inside a coroutine in viewModelScope, so the dialog request is tied to
        // this view model's lifetime.
        viewModelScope.launch {
            showDialog(
                message = message,
                checkboxText = checkboxText,
                checkedChangeListener = checkedChangeListener,
                positiveButtonText = positiveText,
                onPositiveClickListener = positiveClickListener,
                negativeButtonText = negativeText,
                onNegativeClickListener = negativeClickListener,
                cancelable = isCancelable,
                cancelListener = onCancelListener,
            )
        }
    }

    fun addImpression(adId: Int, tabSlug: String, tagSlug: String) =
        impressionRepository.addImpression(adId, tabSlug, tagSlug)

    fun openWebViewUrl(url: String) = navigateWebView(url)

    /**
     * Only the presence of video_orientation matters, not its value. A URL ending in
     * ?video_orientation=portrait takes the video path, and so does one with an empty value. A URL
     * without that parameter opens the detail directly.
     */
    fun processViewUrl(viewUrl: String, from: String) {
        val videoOrientation = Uri.parse(viewUrl).getQueryParameter("video_orientation")
        if (videoOrientation != null) {
            processVideoDetailUrl(viewUrl, from)
            return
        }
        navigateViewUrl(viewUrl, from)
    }

    /**
     * Passes a null package, while navigateExternal can name the package meant to open the URI.
     */
    fun navigateUrl(uriString: String) = navigateByViewUrl(uriString, null)

    fun navigateExternal(uriString: String, packageName: String? = null) =
        navigateByViewUrl(uriString, packageName)

    fun showPrepareView(totalRewards: Int) {
        sendEvent(AOWebEvent.ShowPrepareView(totalRewards))
    }

    fun sessionClear() = sessionRepository.clear()

    fun openInAppBrowser(url: String, title: String) {
        sendNavigate(AORoute.InAppBrowser(url, title))
    }

    fun onSupportClick(title: String) {
        // moveToSupport is handed to requireLogin as the block to run, rather than being called
        // here.
        requireLogin { moveToSupport(title) }
    }

    /**
     * first() takes the first emission and cancels the flow. If the flow completes without
     * emitting, it throws NoSuchElementException.
     */
    suspend fun requestParticipateByApi(adId: Int, from: String?): AOParticipate =
        participateRepository.requestParticipate(adId, from).first()

    fun navigateViewUrl(viewUrl: String, from: String) = navigateDetail(viewUrl, from)

    fun openRequest(tabSlug: String?, tagSlug: String?) {
        sessionRepository.openRequest(tabSlug, tagSlug)
    }

    private fun processVideoDetailUrl(viewUrl: String, from: String) {
        // This flag is set through the checkbox in showNetworkDialog. Once it is true, video URLs
        // open the detail without any cellular warning.
        if (parameterRepository.videoCellularDialogDisabled) {
            navigateDetail(viewUrl, from)
            return
        }
        sendEvent(AOWebEvent.ShowVideoNetworkDialog(viewUrl, from))
    }

    private fun moveToSupport(title: String) {
        viewModelScope.launch {
            // The support URL is fetched inside the coroutine, so the route is sent only after the
            // URL is available.
            val uriString = uriHandlerRepository.getSupportUrl()
            sendNavigate(AORoute.InAppBrowser(uriString, title))
        }
    }

    fun participate(adId: Int) {
        sendEvent(AOWebEvent.RequestParticipate(adId))
    }

    fun requireWebLogin() {
        requireLogin {
            // LoginSuccess is sent only when uid is neither null nor empty at the moment
            // requireLogin runs this block.
            if (uid.isNullOrEmpty().not()) {
                sendEvent(AOWebEvent.LoginSuccess)
            }
        }
    }

    fun fallbackToNativeList() {
        // The cached web view config is cleared before navigating, so later config reads do not
        // reuse it. Then the default native list is opened and this screen is finished.
        resetConfigWebViewCache()

        sendNavigate(
            route = AORoute.List(
                listRoute = AOListRoute.Default
            )
        )
        // Finish is sent after the List route, so the replacement screen is requested before this
        // one closes.
        sendEvent(AOWebEvent.Finish)
    }

    fun showNetworkDialog(
        message: String,
        checkboxText: String? = null,
        positiveText: String? = null,
        positiveClickListener: (() -> Unit)?,
        negativeText: String? = null,
    ) {
        viewModelScope.launch {
            // Each dialog gets its own flag, starting false. The checkbox listener and the
            // positive listener share it through the closure.
            var isChecked = false

            showDialog(
                message = message,
                checkboxText = checkboxText,
                checkedChangeListener = { isChecked = it },
                positiveButtonText = positiveText,
                onPositiveClickListener = {
                    // A checked box turns the cellular warning off for later videos
                    if (isChecked) {
                        parameterRepository.videoCellularDialogDisabled = true
                    }
                    positiveClickListener?.invoke()
                },
                negativeButtonText = negativeText,
                onNegativeClickListener = null,
                cancelable = false,
                cancelListener = null,
            )
        }
    }

    private fun resetConfigWebViewCache() {
        configsRepository.configWebViewCache = null
    }

    fun isPassedTargetPackages(packageNames: String): Boolean =
        adsRepository.isPassedTargetPackages(packageNames)

    fun isPackageInstalled(packageName: String): Boolean =
        participateRepository.isInstalledPackage(packageName)

    suspend fun sendPostback(clickKey: String?) {
        // getOrThrow rethrows a failed postback result to the caller of sendPostback instead of
        // returning it.
        postbackRepository.postback(clickKey).getOrThrow()
    }

    suspend fun isLimitAdTrackingEnabled(): Boolean {
        return googleAdIdRepository.isLimitAdTrackingEnabled()
    }

    suspend fun getGoogleAdId(): String? {
        return googleAdIdRepository.getGoogleAdId()
    }

    suspend fun getValue(key: String?): String? {
        return valueRepository.getString(key)
    }

    fun putValue(key: String, value: String) {
        // setString runs in a launched coroutine, so putValue returns before the value is stored.
        viewModelScope.launch {
            valueRepository.setString(key, value)
        }
    }

    /**
     * Returns the first value the tracking flow emits. It throws NoSuchElementException if the
     * flow emits nothing.
     */
    suspend fun track(page: String?, value: String?, info: Map<String, Any?>?) =
        eventTrackingRepository.track(page, value, info).first()

    /**
     * The callback-based overload of getGoogleAdId runs the callback from a viewModelScope
     * coroutine, on the main dispatcher by default. It is not invoked if the scope is cancelled
     * before the lookup ends.
     */
    fun getGoogleAdId(callBack: (String?) -> Unit) {
        viewModelScope.launch {
            val adId = googleAdIdRepository.getGoogleAdId()
            callBack(adId)
        }
    }

    fun insertCpiAd(adId: Int, packageName: String, clickKey: String) {
        // The returned flow does no work until launchIn collects it in viewModelScope.
        installPackageRepository
            .insertInstallPackage(adId, packageName, clickKey)
            .launchIn(viewModelScope)
    }

    fun requestImpression(from: String) {
        // The global scope lets the impression request outlive this screen. Any Exception is
        // caught and forwarded to errorListener, and nothing is returned to the caller.
        VellezoBase.vellezoGlobalScope.launch {
            try {
                impressionRepository.requestImpression(from)
            } catch (e: Exception) {
                VellezoBase.errorListener?.onError(e)
            }
        }
    }

    fun trackPopupClick(position: Int, popup: AOPopup) {
        // The popup id, priority and on-screen position are sent as options under page ad_list.
        // Errors are caught and logged, so a tracking failure does not reach viewModelScope.
        eventTrackingRepository.track(
            page = "ad_list",
            value = "popup_click",
            options = mapOf(
                "popup_id" to popup.id,
                "popup_priority" to popup.priority,
                "popup_position" to position,
            )
        ).catch { error ->
            AOLogger.e("Error tracking popup click: ${error.message}")
        }.launchIn(viewModelScope)
    }

    fun showPopups(popups: List<AOPopup>) {
        // Popups are shown only when AODateUtils.daysLeft, given the stored popupLastShowAt,
        // returns 7 or more and the list is non-empty. A result of 6 shows nothing, and 7 sends
        // ShowPopup. This method does not update popupLastShowAt itself.
        if (AODateUtils.daysLeft(
                popupLastShowAt = Date(parameterRepository.popupLastShowAt)
            ) >= 7 && popups.isNotEmpty()
        ) {
            sendEvent(AOWebEvent.ShowPopup(popups))
        }
    }
}
