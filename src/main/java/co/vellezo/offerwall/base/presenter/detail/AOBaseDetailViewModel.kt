/*
 * Runs an offerwall ad's detail screen. It loads one ad, by the id kept in SavedStateHandle, into
 * detailAd and turns participation and support clicks into navigation routes, dialogs or events on
 * the common event channel. Every repository flow is wrapped by processStart and processCompleted,
 * so a progress indicator brackets each request. The loading flag, the request source and any
 * pending delayed-CPC record are all read and written through SavedStateHandle rather than plain
 * fields. When a participation returns a completion delay, a DelayedCpcData is stored, and a later
 * processDelayCpc call either posts back or reloads the detail.
 */
package co.vellezo.offerwall.base.presenter.detail

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import co.vellezo.offerwall.base.VellezoBase
import co.vellezo.offerwall.base.DelayedCpcData
import co.vellezo.offerwall.base.presenter.base.AORoute
import co.vellezo.offerwall.base.presenter.base.AOViewModel
import co.vellezo.offerwall.common.log.AOLogger
import co.vellezo.offerwall.core.data.repo.AdDetailRepository
import co.vellezo.offerwall.core.data.repo.InstallPackageRepository
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import co.vellezo.offerwall.core.data.repo.ParticipateRepository
import co.vellezo.offerwall.core.data.repo.PostbackRepository
import co.vellezo.offerwall.core.data.repo.UriHandlerRepository
import co.vellezo.offerwall.model.VellezoException
import co.vellezo.offerwall.model.entity.AOAdDetail
import co.vellezo.offerwall.model.entity.AOParticipate
import co.vellezo.offerwall.model.enums.AOAdStatus
import co.vellezo.offerwall.model.enums.AOFrom
import co.vellezo.offerwall.model.enums.AOLandingType
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.regex.Pattern

/**
 * [VellezoBase] 기본 detail [ViewModel]
 */
internal abstract class AOBaseDetailViewModel<E>(
    private val adDetailRepository: AdDetailRepository,
    private val parameterRepository: ParameterRepository,
    private val participateRepository: ParticipateRepository,
    private val installPackageRepository: InstallPackageRepository,
    private val postbackRepository: PostbackRepository,
    private val uriHandlerRepository: UriHandlerRepository,
    private val savedStateHandle: SavedStateHandle
) : AOViewModel<E>() {

    companion object {
        const val KEY_AD_ID = "adId"
        const val KEY_FROM = "from"

        /**
         * With matches() the whole path must be "/ads/" plus word characters. For example,
         * "/ads/42" matches but "/ads/42/x" does not.
         */
        private const val REGEX_ADS = "/ads/(\\w+)"
        /**
         * Upper bound, in seconds, for the delay stored in DelayedCpcData. processDelayCpc
         * compares it against elapsed seconds.
         */
        private const val MAX_DELAY_COMPLETED_TIME = 60

        private const val KEY_IS_LOADING_DETAIL = "isLoadingDetail"
        private const val KEY_DELAY_CPC = "delayCpc"
    }

    /**
     * Read once at construction and falls back to 0 when the key is absent.
     */
    private val adId = savedStateHandle.get<Int>(KEY_AD_ID) ?: 0
    /**
     * Falls back to the AD_LIST value when unset. The setter writes through, so the switch to
     * REFRESH in loadDetailAd is kept in saved state.
     */
    private var from: String
        get() = savedStateHandle.get<String>(KEY_FROM) ?: AOFrom.AD_LIST.from
        set(value) = savedStateHandle.set(KEY_FROM, value)
    /**
     * Fetched from the repository on every access rather than cached.
     */
    private val serverTimeGap: Long
        get() = parameterRepository.serverTimeGap

    private val _detailAd = MutableStateFlow<AOAdDetail?>(null)
    val detailAd = _detailAd.asStateFlow()

    /**
     * Guards loadDetailAd against overlapping requests. It is set to true before the request and
     * reset in onCompletion, so it clears on success and on failure alike. A view model made anew
     * from saved state has no request running, so it starts cleared.
     */
    var isLoadingDetail: Boolean
        get() {
            return savedStateHandle.get<Boolean>(KEY_IS_LOADING_DETAIL) ?: false
        }
        set(value) {
            savedStateHandle.set(KEY_IS_LOADING_DETAIL, value)
        }

    init {
        isLoadingDetail = false
    }

    /**
     * [delayCpc]가 존재할 경우 `true`
     */
    val isRequirePostback: Boolean
        get() = delayCpc != null

    /**
     * Upstream stays active until 5 s after the last subscriber leaves. With no replay, collectors
     * that arrive late miss values emitted before they subscribed.
     */
    val postbackCompleted = postbackRepository.postbackCompleted.shareIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
    )

    /**
     * 상세 화면에서 공용으로 사용하는 Event channel
     */
    private val _detailCommonEventChannel = Channel<AODetailEvent>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to exactly one collector. The buffered channel holds events
     * sent while nothing is collecting.
     */
    val detailCommonEventChannel = _detailCommonEventChannel.receiveAsFlow()

    /**
     * Set by requestParticipate when the server gives a completion delay, and taken and cleared by
     * processDelayCpc.
     */
    internal var delayCpc: DelayedCpcData?
        get() = savedStateHandle.get<DelayedCpcData>(KEY_DELAY_CPC)
        set(value) = savedStateHandle.set(KEY_DELAY_CPC, value)

    /**
     * 주어진 [url]이 Child 광고 상세로 이동해야 하는지,
     * [navigateByViewUrl]로 이동해야 하는지 판단하는 함수
     */
    private fun checkLandingUrl(url: String) {
        // host와 scheme이 올바를 때만 Child Ad ID 찾으러 가기
        if (!url.startsWith("vellezo://offerwall/ads/")) {
            // Any URL outside that scheme, host and path prefix is handed straight to
            // navigateByViewUrl.
            navigateByViewUrl(url)
            return
        }
        val path = Uri.parse(url).path
        // A URL with the right prefix but no parsable path also falls back to navigateByViewUrl.
        if (path == null || path.isEmpty()) {
            navigateByViewUrl(url)
            return
        }

        if (path.matches(REGEX_ADS.toRegex())) {
            getChildAdId(path.matchFirstGroup()[1].toInt())
        } else {
            navigateByViewUrl(url)
        }
    }

    /**
     * [AODetailErrorMessage]에 대한 메세지 전송을 담당하는 [sendDetailCommonEvent] 기반 함수
     */
    private fun emitErrorMessage(errorMessage: AODetailErrorMessage, rewardName: String) {
        // Only wraps the event; sendDetailCommonEvent does the actual channel send.
        viewModelScope.launch { sendDetailCommonEvent(AODetailEvent.ProvideErrorMessage(errorMessage, rewardName)) }
    }

    /**
     * Child Ad ID를 조회하여 해당 광고 상세로 이동, 없거나 실패하면 주어진 [adId]로 이동
     */
    private fun getChildAdId(adId: Int) {
        // A positive child id opens that child's detail, while 0 or less reopens the given adId.
        // Because catch sits after onCompletion, a failure first dismisses the progress and then
        // still navigates to the given adId.
        adDetailRepository.getChildAdId(adId)
            .onStart { processStart() }
            .onEach { childAdId ->
                if (childAdId > 0) {
                    sendNavigate(AORoute.Detail(childAdId))
                } else sendNavigate(AORoute.Detail(adId))
            }
            .onCompletion { processCompleted() }
            .catch { sendNavigate(AORoute.Detail(adId)) }
            .launchIn(viewModelScope)
    }

    /**
     * Returns group 0 plus every non-null capture group of the first match, or an empty list when
     * nothing matches.
     */
    private fun String.matchFirstGroup(): List<String> {
        val matcher = Pattern.compile(REGEX_ADS).matcher(this)
        val result = mutableListOf<String>()
        if (matcher.find()) {
            for (i in 0..matcher.groupCount()) {
                matcher.group(i)?.let { result.add(it) }
            }
        }
        return result
    }

    /**
     * 고객센터 탐색을 실행하는 함수
     */
    private fun moveToSupport(title: String) {
        // The support URL is looked up at click time, inside the coroutine.
        viewModelScope.launch {
            sendNavigate(
                AORoute.InAppBrowser(
                    url = uriHandlerRepository.getSupportUrl(),
                    title = title
                )
            )
        }
    }

    /**
     * [AOBaseDetailViewModel]에서 사용된 모든 [Flow]에서 공통적으로 적용되는 [onCompletion] 함수
     */
    private suspend fun processCompleted() {
        // Paired with processStart so each request's progress indicator is dismissed on
        // completion, success or failure.
        dismissProgress()
    }

    /**
     * [catch]에서 공통적으로 사용되는 실패 처리 함수
     */
    private fun processFailure(error: Throwable) {
        // The global error listener is optional. After it is notified, the screen switches to its
        // network-error view.
        VellezoBase.errorListener?.onError(error)
        sendDetailCommonEvent(AODetailEvent.ShowNetworkErrorView)
    }

    /**
     * [AOBaseDetailViewModel]에서 사용된 모든 [Flow]에서 공통적으로 적용되는 [onStart] 함수
     */
    private suspend fun processStart() {
        showProgress()
    }

    /**
     * Putting extras into hashMap changes the caller's map. Each key is replaced
     * case-insensitively in map iteration order, so "a?u={UID}" with {"{uid}" to "7"} becomes
     * "a?u=7". Any exception returns the URL unchanged.
     */
    fun replaceParams(url: String, hashMap: HashMap<String, String>, extras: HashMap<String, String>? = null): String {
        return try {
            extras?.let { hashMap.putAll(it) }
            var result: String = url
            hashMap.forEach {
                result = result.replace(it.key, it.value, ignoreCase = true)
            }
            result
        } catch (e: Exception) {
            url
        }
    }

    /**
     * 상세 화면에 공통으로 사용되는 [AODetailEvent]를 전송
     */
    private fun sendDetailCommonEvent(event: AODetailEvent) {
        // Launching lets non-suspending callers emit. The send suspends only when the buffer is
        // full.
        viewModelScope.launch { _detailCommonEventChannel.send(event) }
    }

    /**
     * 주어진 [clickKey]로 Postback 요청
     */
    private fun sendPostback(clickKey: String) {
        // Fire-and-forget: the result is observed through postbackCompleted, not returned here.
        viewModelScope.launch { postbackRepository.postback(clickKey) }
    }

    /**
     * 적립 기간에 대한 남은 시간을 알려주는 `"n일 n시간 남음"` or
     * `"hh:mm:ss"`의 `String` 메세지를 만들어주는 함수
     */
    fun getCalculatedTime(time: Long): String {
        // 남은 시간 계산
        val leftTime = time - serverTimeGap
        // 남은 시간(초)
        val leftTimeForDay = (leftTime / 1000) - (System.currentTimeMillis() / 1000)

        // The remaining seconds are clamped at 0, so a past deadline shows "00:00:00".
        val totTime = maxOf(leftTimeForDay, 0)
        val day = totTime / (60 * 60 * 24)

        // One day or more shows days and hours, so 90061 s gives "1일 01시간 남음". Anything shorter
        // shows hours, minutes and seconds, so 3725 s gives "01:02:05".
        return if (totTime >= 60 * 60 * 24) {
            String.format(Locale.getDefault(), "%d일 %02d시간 남음", day, (totTime % (60 * 60 * 24) / 3600))
        } else {
            String.format(
                Locale.getDefault(), "%02d:%02d:%02d",
                totTime % (60 * 60 * 24) / 3600, totTime % 3600 / 60, totTime % 60
            )
        }
    }

    /**
     * 상세 광고 정보를 불러와 [detailAd]에 반영하는 함수
     */
    fun loadDetailAd() {
        // A second call while a load is running is logged and ignored.
        if (isLoadingDetail) {
            AOLogger.e("Already Request Load Detail Ad")
            return
        }

        isLoadingDetail = true
        // A blank source is replaced with AD_LIST before the request.
        if (from.isBlank()) {
            from = AOFrom.AD_LIST.from
        }
        adDetailRepository.getAdDetail(adId = adId, from).onStart {
            processStart()
        }.onEach { adDetail: AOAdDetail ->
            if (adDetail.id == adId) {
                sendDetailCommonEvent(AODetailEvent.HideNetworkErrorView)
                _detailAd.value = adDetail
            } else sendDetailCommonEvent(AODetailEvent.ShowNetworkErrorView)
        }.onCompletion {
            processCompleted()
            isLoadingDetail = false
            // After the first load finishes, later loads are reported with the REFRESH source.
            if (from != AOFrom.REFRESH.from) {
                from = AOFrom.REFRESH.from
            }
        }.catch { error ->
            when (error) {
                is VellezoException -> {
                    // VellezoException messages go to a dialog whose dismissal closes the screen.
                    // Every other error goes through processFailure.
                    showDialog(error.message, onPositiveClickListener = {
                        sendDetailCommonEvent(AODetailEvent.Finish)
                    })
                }
                else -> processFailure(error)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * 로그인 확인 후 [requestParticipate]를 수행하는 함수
     */
    fun onParticipateClick() {
        requireLogin { requestParticipate() }
    }

    /**
     * 로그인 확인 후 고객센터로 이동하는 함수
     */
    fun onSupportClick(title: String) {
        requireLogin { moveToSupport(title) }
    }

    /**
     * [isRequirePostback] 상태라면 [delayCpc]를 계산하여
     * 지연 시간이 지났으면 Postback, 아니면 상세 정보를 다시 불러옴
     */
    fun processDelayCpc() {
        // Taking and clearing the record first means one participation is handled at most once.
        val cpc = delayCpc ?: return
        delayCpc = null

        val currentTime = System.currentTimeMillis()
        // Elapsed seconds are compared with the allowed delay. For example, a participation 45 s
        // ago with delay 30 posts back, while one 10 s ago reloads the detail.
        if (((currentTime - cpc.participateTime) / 1000) >= cpc.delayCompletedTime) {
            sendPostback(cpc.clickKey)
        } else {
            loadDetailAd()
        }
    }

    /**
     * 참여 요청 수행 함수
     * - [detailAd]가 준비되지 않았을 때 호출되지 않도록
     */
    fun requestParticipate() {
        if (detailAd.value == null) {
            emitErrorMessage(AODetailErrorMessage.DEFAULT, "리워드")
            return
        }

        val detailAd = detailAd.value ?: return
        // Rejections are checked in this order: already completed, time cap exceeded, then a CPI
        // app that is already installed. Each emits its message with the reward name.
        if (detailAd.isCompleted) {
            emitErrorMessage(AODetailErrorMessage.ALREADY_DONE, detailAd.rewardName)
            return
        } else if (detailAd.adStatus == AOAdStatus.EXCEED_TIME_CAP) {
            emitErrorMessage(AODetailErrorMessage.EXCEED_TIME_CAP, detailAd.rewardName)
            return
        } else if (detailAd.isCpiAd && participateRepository.isInstalledPackage(detailAd.packageName)) {
            emitErrorMessage(AODetailErrorMessage.ALREADY_INSTALLED, detailAd.rewardName)
            return
        }
        participateRepository.requestParticipate(adId = adId, from = AOFrom.AD_DETAIL.from)
            .onStart { processStart() }
            .onEach { participate: AOParticipate ->
                // CPI 광고인 경우 설치 예정 패키지 이름을 insert
                if (detailAd.isCpiAd) {
                    // The insert runs as its own flow in viewModelScope and is not awaited before
                    // navigation.
                    installPackageRepository.insertInstallPackage(
                        adId = adId,
                        packageName = detailAd.packageName,
                        clickKey = participate.clickKey
                    ).launchIn(viewModelScope)
                }

                participate.completeDelayTime?.let {
                    // A server delay of 90 is stored as 60.
                    val delayTime = it.toInt().coerceAtMost(MAX_DELAY_COMPLETED_TIME)
                    delayCpc =
                        DelayedCpcData(
                            clickKey = participate.clickKey,
                            delayCompletedTime = delayTime,
                            participateTime = System.currentTimeMillis()
                        )
                }
                // The hash from uriHandlerRepository maps macro keys to values, and replaceParams
                // substitutes them into the landing URL.
                val macro = uriHandlerRepository.toHash()
                // Market Scheme인 경우에는 처리방법을 안내해드려야함.
                val landingUrl = replaceParams(participate.landingUrl, macro)
                // By this point the install package and delayCpc have already been recorded, even
                // though navigation is skipped here.
                if(landingUrl.startsWith("market://") && !participateRepository.isMarketEnabled()){
                    emitErrorMessage(AODetailErrorMessage.NOT_FOUND_PLAYSTORE, detailAd.rewardName)
                    return@onEach
                }
                // Landing types other than these two cause no navigation.
                when (detailAd.landingType) {
                    AOLandingType.IN_APP_BROWSER -> sendNavigate(
                        AORoute.InAppBrowser(
                            url = landingUrl,
                            title = detailAd.titleBar
                        )
                    )
                    AOLandingType.EXTERNAL -> checkLandingUrl(landingUrl)
                    else -> {}
                }
            }.onCompletion {
                processCompleted()
            }.catch { error ->
                when (error) {
                    is VellezoException -> {
                        // 35: 권한 동의 dialog 표시가 필요한 에러 코드
                        if (error.code == 35) {
                            sendDetailCommonEvent(AODetailEvent.ShowATTDialog(error.message))
                        } else {
                            // The detail is reloaded so the screen reflects the server state
                            // behind the error message.
                            loadDetailAd()
                            showDialog(error.message)
                        }
                    }
                    // The repository has already told the global error listener.
                    else -> sendDetailCommonEvent(AODetailEvent.ShowNetworkErrorView)
                }
            }.launchIn(viewModelScope)
    }

    /**
     * 에러 메세지 dialog를 표시하는 함수
     */
    fun showErrorDialog(message: String) {
        // Launched in viewModelScope so plain callers can show the dialog.
        viewModelScope.launch { showDialog(message) }
    }
}
