/*
 * Runs a direct ad participation: it loads the ad detail, requests participation, rejects ad kinds
 * this flow cannot handle, fills user values into the landing URL, and routes to an in-app browser
 * or an external viewer. Results go to AOParticipateResultRegistry, and then the screen closes,
 * either directly or after a dialog. isRequestParticipate and isFirst gate finishIfNotLoggedIn.
 */
package co.vellezo.offerwall.base.presenter.participate

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import co.vellezo.offerwall.base.AOParticipateResultRegistry
import co.vellezo.offerwall.base.presenter.base.AORoute
import co.vellezo.offerwall.base.presenter.base.AOViewModel
import co.vellezo.offerwall.common.log.AOLogger
import co.vellezo.offerwall.core.data.repo.AdDetailRepository
import co.vellezo.offerwall.core.data.repo.ParticipateRepository
import co.vellezo.offerwall.core.data.repo.UriHandlerRepository
import co.vellezo.offerwall.model.VellezoException
import co.vellezo.offerwall.model.enums.AOFrom
import co.vellezo.offerwall.model.enums.AOLandingType
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

internal class AOParticipateViewModel(
    internal val participateRepository: ParticipateRepository,
    private val adDetailRepository: AdDetailRepository,
    internal val uriHandlerRepository: UriHandlerRepository,
    savedStateHandle: SavedStateHandle,
) : AOViewModel<AOParticipateEvent>() {

    /**
     * Set by requestParticipate; until then finishIfNotLoggedIn never reports a login failure.
     */
    private var isRequestParticipate = false
    /**
     * Null when no ad id was saved, in which case finishIfNotLoggedIn reports failure for ad id
     * -1.
     */
    val adId: StateFlow<Int?> = savedStateHandle.getStateFlow<Int?>(KEY_AD_ID, null)
    /**
     * When the key is missing this is false, and errors close the screen without a dialog.
     */
    val shouldShowErrorDialog = savedStateHandle.get<Boolean>(KEY_SHOULD_SHOW_ERROR_DIALOG) ?: false

    fun finish() = sendEvent(AOParticipateEvent.Finish)

    /**
     * Replaces every key of hashMap found in url with its value, ignoring case, so with {"{uid}"
     * -> "42"}, "a?u={UID}" becomes "a?u=42". Returns url unchanged if any step throws.
     */
    fun replaceParams(url: String, hashMap: HashMap<String, String>, extras: HashMap<String, String>? = null): String {
        return try {
            // Extras are merged into the caller's map and overwrite same-named entries.
            extras?.let { hashMap.putAll(it) }
            var result = url
            hashMap.forEach {
                result = result.replace(it.key, it.value, true)
            }
            result
        } catch (e: Exception) {
            url
        }
    }

    private var isFirst = true
    /**
     * The first call only clears isFirst. Later calls, once a participation was requested, report
     * a login-required failure with code 9999 and close the screen if the user is not logged in.
     */
    fun finishIfNotLoggedIn() {
        if (isFirst) {
            isFirst = false
            return
        }
        if (isRequestParticipate.not()) return
        if (isUserLoggedIn.not()) {
            val exception = VellezoException(
                errorCode = NOT_PARTICIPATE_ERROR_CODE,
                errorMessage = LOGIN_REQUIRED_ERROR_MESSAGE
            )
            AOParticipateResultRegistry.invokeFailure(adId.value ?: -1, exception)
            sendEvent(AOParticipateEvent.Finish)
        }
    }


    /**
     * The participation this screen was started for; a later one is not consumed when it closes.
     */
    private val participation = AOParticipateResultRegistry.current

    override fun onCleared() {
        super.onCleared()
        AOParticipateResultRegistry.consume(participation)
    }

    /**
     * 참여 가능한 광고인지 체크
     * 디테일 조회 -> 참여하기
     */
    fun requestParticipate(adId: Int) {
        isRequestParticipate = true
        requireLogin {
            // flatMapLatest cancels a pending participate request if the detail flow emits again,
            // and pairs each participate result with its detail.
            adDetailRepository.getAdDetail(adId, AOFrom.DIRECT_PARTICIPATION.from)
                .flatMapLatest { adDetail ->
                    participateRepository.requestParticipate(adId, AOFrom.DIRECT_PARTICIPATION.from)
                        .map { adDetail to it }
                }
                .onEach { pair ->
                    val detail = pair.first
                    // The CPI check, a pending completion delay and a video orientation each throw
                    // the same code-9999 exception. catch passes it to handleParticipateError, so
                    // no navigation happens.
                    if (detail.isCpiAd) {
                        throw VellezoException(
                            errorMessage = NOT_PARTICIPATE_ERROR_MESSAGE,
                            errorCode = NOT_PARTICIPATE_ERROR_CODE
                        )
                    }
                    val participate = pair.second
                    if (participate.completeDelayTime != null) {
                        throw VellezoException(
                            errorMessage = NOT_PARTICIPATE_ERROR_MESSAGE,
                            errorCode = NOT_PARTICIPATE_ERROR_CODE
                        )
                    }
                    if (detail.videoOrientation != null) {
                        throw VellezoException(
                            errorMessage = NOT_PARTICIPATE_ERROR_MESSAGE,
                            errorCode = NOT_PARTICIPATE_ERROR_CODE
                        )
                    }
                    val userDataHashMap = uriHandlerRepository.toHash()
                    val updatedUrl = replaceParams(participate.landingUrl, userDataHashMap)

                    // Other landing types navigate nowhere but still report success.
                    when (detail.landingType) {
                        AOLandingType.IN_APP_BROWSER -> {
                            sendNavigate(
                                AORoute.InAppBrowser(updatedUrl, detail.title)
                            )
                        }

                        AOLandingType.EXTERNAL -> {
                            navigateByViewUrl(updatedUrl)
                        }

                        else -> {}
                    }
                    AOParticipateResultRegistry.invokeSuccess(updatedUrl)
                }
                .catch { throwable ->
                    handleParticipateError(adId, throwable)
                }
                .launchIn(viewModelScope)
        }
    }

    /**
     * Failure is reported only for VellezoException, while every throwable is reported as an error.
     * The dialog, whose positive action finishes, is shown only when shouldShowErrorDialog is
     * true.
     */
    private suspend fun handleParticipateError(adId: Int, throwable: Throwable) {
        AOLogger.e("Participate Error : ${throwable.message}")
        if (throwable is VellezoException) {
            AOParticipateResultRegistry.invokeFailure(adId, throwable, errorFollows = true)
        }
        AOParticipateResultRegistry.invokeError(throwable)
        if (shouldShowErrorDialog) {
            // Other throwables, or an VellezoException with a null message, get the default
            // not-found message.
            val message = (throwable as? VellezoException)?.message ?: NOT_PARTICIPATE_ERROR_MESSAGE
            showDialog(
                message = message,
                onPositiveClickListener = { finish() }
            )
        } else {
            finish()
        }
    }

    companion object {
        const val KEY_AD_ID = "adId"
        const val KEY_SHOULD_SHOW_ERROR_DIALOG = "shouldShowErrorDialog"
        /**
         * Shared by the three rejection checks and the login-required failure.
         */
        private const val NOT_PARTICIPATE_ERROR_CODE = 9999
        private const val NOT_PARTICIPATE_ERROR_MESSAGE = "광고를 찾지 못하였습니다.\n다른 광고를 이용해 주세요."
        private const val LOGIN_REQUIRED_ERROR_MESSAGE = " 광고에 참여하려면 로그인이 필요합니다."
    }
}
