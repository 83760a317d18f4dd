/*
 * Extends the shared detail view model with a video countdown that gates the participate action.
 * setTimerCount starts a coroutine that lowers remainSec once per second. pauseVideo cancels it,
 * and resumeTimer restarts it from the remaining value, so the UI calls them around playback pause
 * and resume. processVideoParticipate calls onParticipateClick only when the ad has no
 * call-to-action delay or the countdown has reached zero. trackVideoComplete sends a
 * video_complete event tagged with one session UUID that stays the same for the ViewModel's
 * lifetime.
 */
package co.vellezo.offerwall.base.presenter.detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import co.vellezo.offerwall.base.VellezoBase
import co.vellezo.offerwall.common.log.AOLogger
import co.vellezo.offerwall.core.data.repo.AdDetailRepository
import co.vellezo.offerwall.core.data.repo.EventTrackingRepository
import co.vellezo.offerwall.core.data.repo.InstallPackageRepository
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import co.vellezo.offerwall.core.data.repo.ParticipateRepository
import co.vellezo.offerwall.core.data.repo.PostbackRepository
import co.vellezo.offerwall.core.data.repo.UriHandlerRepository

import java.util.UUID

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class AOVideoDetailViewModel(
    adDetailRepository: AdDetailRepository,
    parameterRepository: ParameterRepository,
    participateRepository: ParticipateRepository,
    installPackageRepository: InstallPackageRepository,
    postbackRepository: PostbackRepository,
    uriHandlerRepository: UriHandlerRepository,
    private val eventTrackingRepository: EventTrackingRepository,
    savedStateHandle : SavedStateHandle
) : AOBaseDetailViewModel<Unit>(
    adDetailRepository,
    parameterRepository,
    participateRepository,
    installPackageRepository,
    postbackRepository,
    uriHandlerRepository,
    savedStateHandle
) {
    companion object {
        /**
         * Upper bound for the countdown: setTimerCount(45) starts at 30, while setTimerCount(10)
         * keeps 10.
         */
        private const val TIMER_MAX_COUNT = 30
    }

    /**
     * Becomes true when the first countdown coroutine starts and is never reset, even after a
     * pause.
     */
    private var isPlayed = false
    private var timerJob: Job? = null
    /**
     * Starts at 0, so resumeTimer does nothing until setTimerCount has given it a positive value.
     */
    private val _remainSec = MutableStateFlow(0)
    val remainSec: StateFlow<Int> = _remainSec.asStateFlow()

    // 상세 화면 동안 동일하게 사용되는 UUID
    private val detailViewUUID: String by lazy { UUID.randomUUID().toString() }

    private fun startTimer() {
        // Cancelling any earlier job first keeps two loops from both decrementing the same
        // counter.
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            if (!isPlayed) {
                isPlayed = true
            }
            // A finished loop leaves timerJob pointing at a completed job, but the count is then
            // 0, so resumeTimer still will not restart it.
            while (isActive && _remainSec.value > 0) {
                delay(1000L)
                _remainSec.value -= 1
            }
        }
    }

    /**
     * 영상 시작 여부
     * */
    fun isPlayed(): Boolean {
        return isPlayed
    }

    /**
     * 동영상 일시 정지
     * */
    fun pauseVideo() {
        // Setting the job to null, not just cancelling it, is what lets resumeTimer start again,
        // and the remaining seconds are kept.
        timerJob?.cancel()
        timerJob = null
    }

    /**
     * 동영상 참여
     * */
    fun processVideoParticipate() {
        val delay = detailAd.value?.callToActionEnableDelayTime ?: 0
        val remain = remainSec.value
        // For example, a delay of 5 with 3 seconds left ignores the click, while 0 seconds left or
        // a null delay, which reads as 0, proceeds.
        if (delay > 0 && remain > 0) {
            return
        } else {
            onParticipateClick()
        }
    }

    /**
     * 타이머 재시작
     * */
    fun resumeTimer() {
        // A non-null job means a countdown is already running or has ended, so only a paused,
        // unfinished one is restarted.
        if (_remainSec.value > 0 && timerJob == null) {
            startTimer()
        }
    }

    /**
     * 영상 재생 시간 설정
     * */
    fun setTimerCount(time: Int) {
        // Zero or negative values are ignored, which leaves any running countdown unchanged.
        if (time > 0) {
            _remainSec.value = time.coerceIn(1, TIMER_MAX_COUNT)
            startTimer()
        }
    }

    /**
     * 비디오 재생 트래킹
     *
     * - ad_id
     * - video_play_time : 비디오가 재생된 시간
     * */
    fun trackVideoComplete(videoPlayTime: Int) {
        // If there is no ad or no ad id, no event is sent.
        val adId = detailAd.value?.id ?: return
        val browserParams = mapOf(
            "video_play_time" to videoPlayTime,
            "video_session_id" to detailViewUUID,
            "ad_id" to adId
        )
        // It runs in VellezoBase.vellezoGlobalScope rather than viewModelScope, so clearing the
        // ViewModel does not cancel it, and failures are only logged.
        eventTrackingRepository
            .track("ad_detail", "video_complete", browserParams)
            .catch { e -> AOLogger.e("Error tracking video tracking : ${e.message}") }
            .launchIn(VellezoBase.vellezoGlobalScope)
    }
}
