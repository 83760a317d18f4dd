/*
 * Drives a splash screen by exposing the reward total and reward name as state flows and sending a
 * Dismiss event after a caller-chosen delay. Each flow reads its value once, when collection
 * starts, and stays null until that value is emitted.
 */
package co.vellezo.offerwall.base.presenter.splash

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import co.vellezo.offerwall.base.presenter.base.AOViewModel
import co.vellezo.offerwall.core.data.repo.AdsRepository

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AOSplashViewModel internal constructor(
    private val adsRepository: AdsRepository,
    savedStateHandle: SavedStateHandle,
) : AOViewModel<AOSplashEvent>() {

    companion object {
        private const val STOP_TIME_OUT_MILLIS: Long = 5_000L
        const val EXTRA_TOTAL_REWARDS: String = "totalRewards"
    }

    /**
     * Null when saved state lacks the key, which makes totalReward ask the repository instead.
     */
    private val extraTotalRewards: Int? = savedStateHandle.get<Int>(EXTRA_TOTAL_REWARDS)

    val totalReward = flow {
        val reward = extraTotalRewards ?: adsRepository.getTotalValidRewards()
        emit(reward)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(STOP_TIME_OUT_MILLIS),
        initialValue = null,
        )

    val rewardName = flow {
        // Uses a fixed label when rewardType is null.
        val name = adsRepository.rewardType?.name ?: "리워드"
        emit(name)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(STOP_TIME_OUT_MILLIS),
        initialValue = null,
    )

    /**
     * The delay is in milliseconds, and no Dismiss is sent if viewModelScope is cancelled first.
     */
    fun dismiss(duration: Long) {
        viewModelScope.launch {
            delay(duration)
            sendEvent(AOSplashEvent.Dismiss)
        }
    }
}
