/*
 * Rewrites the ad's call-to-action text every second until the given scope is cancelled, filling a
 * time placeholder while the ad waits for its next participation or its delayed completion.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.model.entity.AOAdDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class TimerTextUpdater(
    private val owner: BaseVideoDetailActivity,
    private val ad: AOAdDetail
) {
    // Refreshes the call-to-action text once a second while the scope is active.
    suspend fun update(scope: CoroutineScope) {
        while (scope.isActive) {
            val view = owner.timeTextView()
            // Next participation takes priority over delayed completion; if the matching time is
            // null, the text is left as it was for that tick.
            if (ad.isNextParticipate) {
                ad.nextParticipateTime?.let {
                    view.text = owner.formatCallToAction(ad.callToAction, "{NEXT_PARTICIPATE_TIME}", it.time)
                }
            } else if (ad.isDelayCompleted) {
                ad.delayCompleteTime?.let {
                    view.text = owner.formatCallToAction(ad.callToAction, "{DELAY_COMPLETE_TIME}", it.time)
                }
            } else {
                view.text = ad.callToAction
            }
            delay(1_000)
        }
    }
}
