/*
 * The detail of one ad from the logic server, with its reward texts already filled in.
 */
package co.vellezo.offerwall.model.entity

import co.vellezo.offerwall.model.enums.AOAdStatus
import co.vellezo.offerwall.model.enums.AOLandingType
import co.vellezo.offerwall.model.enums.AOVideoOrientation
import java.util.Date

/**
 * A plain data class, so equals and copy cover every field; the nullable fields (the two times,
 * the dark and notice images, the video fields and the enable delay) may be absent, and a set
 * videoOrientation can be added to a landing URL with appendLandingUrl as
 * video_orientation=portrait or landscape.
 */
data class AOAdDetail(
    val id: Int,
    val campaignId: Int,
    val reward: Int,
    val rewardName: String,
    val isNextParticipate: Boolean,
    val nextParticipateTime: Date?,
    val isDelayCompleted: Boolean,
    val delayCompleteTime: Date?,
    val isCpiAd: Boolean,
    val isCompleted: Boolean,
    val packageName: String,
    val landingType: AOLandingType,
    val adStatus: AOAdStatus,
    val titleBar: String,
    val title: String,
    val subtitle: String,
    val image: String,
    val callToAction: String,
    val callToActionEnabled: Boolean,
    val eventNotice: String,
    val eventNoticeImage: String?,
    val eventNoticeDarkImage: String?,
    val noticeDetail: String?,
    val videoUrl: String?,
    val videoOrientation: AOVideoOrientation?,
    val videoRatio: String?,
    val callToActionEnableDelayTime: Int?
)
