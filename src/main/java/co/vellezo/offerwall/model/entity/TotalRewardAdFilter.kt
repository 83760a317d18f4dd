/*
 * Function object that passes an ad only when it is uncompleted, has its call to action enabled
 * and is in normal status.
 */
package co.vellezo.offerwall.model.entity

import co.vellezo.offerwall.model.enums.AOAdStatus

internal class TotalRewardAdFilter: (AOAd) -> Boolean {
    override fun invoke(ad: AOAd): Boolean {
        return !ad.isCompleted
                && ad.callToActionEnabled
                && ad.adStatus == AOAdStatus.NORMAL
    }
}
