/*
 * Refreshes an ad list item's countdown text once a second until the surrounding coroutine is
 * cancelled.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.model.entity.AOAd
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** 1초마다 카운트다운 텍스트를 갱신하는 코루틴 */
internal class AdCountdownCoroutine(
    private val owner: AdViewHolder,
    private val ad: AOAd
) {
    suspend fun invoke() {
        coroutineScope {
            while (isActive) {
                // The countdown aims at the next participation time when that applies, otherwise
                // at the delay completion time; in any other case, or when the time is null, it
                // formats 0L.
                val targetTime = if (ad.isNextParticipate) {
                    ad.nextParticipateTime?.time ?: 0L
                } else if (ad.isDelayCompleted) {
                    ad.delayCompleteTime?.time ?: 0L
                } else 0L
                owner.setCountdownText(owner.formatter(targetTime))
                delay(timeMillis = 1000)
            }
        }
    }
}
