/*
 * Holds one ad's detail as decoded by kotlinx.serialization and turns it into the AOAdDetail
 * entity. Optional fields get defaults, so a sparse payload still decodes. toEntity picks a
 * primary reward type, runs the reward template over the text fields, derives flags from the raw
 * values and maps the enums and video settings into entity types.
 */
package co.vellezo.offerwall.core.data.dto

import co.vellezo.offerwall.core.applyRewardTemplate
import co.vellezo.offerwall.core.data.enums.AdStatusData
import co.vellezo.offerwall.core.data.enums.LandingTypeData
import co.vellezo.offerwall.model.entity.AOAdDetail
import java.util.Date
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
internal data class AdDetailData(
    val id: Int,
    val campaignId: Int,
    val reward: Int,
    val viewItems: ViewItemsData,
    val adTypeCode: String? = null,
    val completed: Int = 0,
    val packageName: String? = null,
    val landingType: LandingTypeData = LandingTypeData.EXTERNAL,
    val adStatus: AdStatusData = AdStatusData.NONE,
    @Contextual val nextParticipateTime: Date? = null,
    @Contextual val delayCompleteTime: Date? = null,
    val rewardTypes: List<RewardTypeData> = listOf(RewardTypeData()),
    val adDetailVideo: AdDetailVideoData? = null,
) {
    fun toEntity(): AOAdDetail {
        // The name and unit from this one reward type feed every template call below; rewardTypes
        // defaults to a single RewardTypeData().
        val primaryRewardType = rewardTypes.getRewardTypeData()
        val rewardName = primaryRewardType.name
        val unit = primaryRewardType.unit
        // Matches "CPI", "cpi" and so on; a null adTypeCode gives null, and null == true is false.
        val isCpi = adTypeCode?.equals("CPI", ignoreCase = true) == true
        // Any positive count means completed: 0 or negative gives false, 2 gives true.
        val isCompleted = completed > 0

        val processedTitle = this.viewItems.title.applyRewardTemplate(reward, rewardName, unit)
        // A null callToAction or subtitle becomes "", but a null noticeDetail stays null (39).
        val processedCallToAction = this.viewItems.callToAction?.applyRewardTemplate(reward, rewardName, unit) ?: ""
        val processedSubtitle = this.viewItems.subtitle?.applyRewardTemplate(reward, rewardName, unit) ?: ""
        val processedEventNotice = this.viewItems.eventNotice.applyRewardTemplate(reward, rewardName, unit)
        val processedNoticeDetail = this.viewItems.noticeDetail?.applyRewardTemplate(reward, rewardName, unit)

        // Each flag is true only when its Date is set and the already-templated call-to-action
        // still holds the literal placeholder, matched case-sensitively. With a null callToAction
        // the text is "", so both flags are false even when the times are present.
        val hasNextParticipateTime = nextParticipateTime != null && processedCallToAction.contains("{NEXT_PARTICIPATE_TIME}", false)
        val hasDelayCompleteTime = delayCompleteTime != null && processedCallToAction.contains("{DELAY_COMPLETE_TIME}", false)

        val processedPackageName = packageName.orEmpty()

        val aoLandingType = landingType.toEntity()
        val aoAdStatus = adStatus.toEntity()

        val viewTitleBar = this.viewItems.titleBar
        val viewImage = this.viewItems.image
        val viewCallToActionEnabled = this.viewItems.callToActionEnabled
        val viewEventNoticeImage = this.viewItems.eventNoticeImage
        val viewEventNoticeDarkImage = this.viewItems.eventNoticeDarkImage

        // Without adDetailVideo, the URL, orientation, ratio and wait time all pass through as
        // null.
        val videoUrl = this.adDetailVideo?.url
        val videoOrientation = this.adDetailVideo?.orientation?.toEntity()
        val videoAspectRatio = this.adDetailVideo?.aspectRatio
        val videoCallToActionEnableWaitTime = this.adDetailVideo?.callToActionEnableWaitTime

        return AOAdDetail(
            id = id,
            campaignId = campaignId,
            reward = reward,
            rewardName = rewardName,
            isNextParticipate = hasNextParticipateTime,
            nextParticipateTime = nextParticipateTime,
            isDelayCompleted = hasDelayCompleteTime,
            delayCompleteTime = delayCompleteTime,
            isCpiAd = isCpi,
            isCompleted = isCompleted,
            packageName = processedPackageName,
            landingType = aoLandingType,
            adStatus = aoAdStatus,
            titleBar = viewTitleBar,
            title = processedTitle,
            subtitle = processedSubtitle,
            image = viewImage,
            callToAction = processedCallToAction,
            callToActionEnabled = viewCallToActionEnabled,
            eventNotice = processedEventNotice,
            eventNoticeImage = viewEventNoticeImage,
            eventNoticeDarkImage = viewEventNoticeDarkImage,
            noticeDetail = processedNoticeDetail,
            videoUrl = videoUrl,
            videoOrientation = videoOrientation,
            videoRatio = videoAspectRatio,
            callToActionEnableDelayTime = videoCallToActionEnableWaitTime
        )
    }
}
