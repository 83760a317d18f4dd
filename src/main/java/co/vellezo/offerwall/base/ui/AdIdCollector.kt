/*
 * Starts the participation for each ad id the participate screen's view model publishes.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.participate.ParticipateActivity

internal class AdIdCollector(
    private val activity: ParticipateActivity,
) : suspend (Int) -> Unit {
    override suspend fun invoke(adId: Int) {
        activity.participateViewModel.value.requestParticipate(adId)
    }
}
