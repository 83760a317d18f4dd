/*
 * Holds one ad as an immutable record of identifiers, display text, reward figures, image paths,
 * status values and timestamps, typed as AOAds.
 */
package co.vellezo.offerwall.model.entity

import co.vellezo.offerwall.model.enums.AOAdStatus
import co.vellezo.offerwall.model.enums.AOShowStatus
import co.vellezo.offerwall.model.enums.AOVideoOrientation
import java.util.Date

/**
 * Being a data class, equality, hashCode and copy cover all of these properties, so two ads with
 * the same id but any differing field are unequal. Timers, badge, icon images, the two optional
 * dates and video orientation are nullable; every other field must be supplied non-null.
 */
data class AOAd(
    val id: Int,
    val campaignId: Int,
    val rewardTypeId: Int,
    val tabId: Int,
    val tagIds: List<Int>,
    val title: String,
    val subtitle: String,
    val subtitleWithoutReward: String,
    val subtitleWithoutRewardName: String,
    val reward: Int,
    val rewardName: String,
    val rewardUnit: String,
    val viewUrl: String,
    val priority: Float,
    val isAllTabDisabled: Boolean,
    val startAt: Date,
    val isCpiAd: Boolean,
    val thumbImage: String,
    val thumbOriginImage: String,
    val timers: AOTimers?,
    val highlightBadge: AOHighlightBadge?,
    val isNewBadge: Boolean,
    val rewardText: String,
    val iconImage: String?,
    val adStatus: AOAdStatus,
    val showStatus: AOShowStatus,
    val isNextParticipate: Boolean,
    val nextParticipateTime: Date?,
    val isCompleted: Boolean,
    val isDelayCompleted: Boolean,
    val delayCompleteTime: Date?,
    val callToAction: String,
    val callToActionEnabled: Boolean,
    val wideIconImage: String?,
    val videoOrientation: AOVideoOrientation?
) : AOAds
