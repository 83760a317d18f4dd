/*
 * First sort key of the ad list: ads that can be joined now come first, then ads waiting for their
 * next participation, then completed or no longer joinable ones.
 */
package co.vellezo.offerwall.base.presenter.list

import co.vellezo.offerwall.model.entity.AOAd
import co.vellezo.offerwall.model.enums.AOAdStatus

internal fun adComparatorBase(): (AOAd) -> Comparable<*>? = { ad ->
    when {
        ad.isCompleted || ad.adStatus == AOAdStatus.EXCEED_TIME_CAP || ad.adStatus == AOAdStatus.NO_PARTICIPATE -> 2
        ad.isNextParticipate -> 1
        else -> 0
    }
}
