/*
 * Maps a server ad record, decoded with kotlinx.serialization, into the app's AOAd entity.
 * toEntity fills reward placeholders in the title, subtitle, reward text and call to action
 * through applyRewardTemplate. It derives two extra subtitle variants, strips the time
 * placeholders from the call to action, and turns integer flags into booleans. It also adds a
 * small random priority jitter, kept per ad id in the shared map AdBirthYearFilter.priorityJitter,
 * so repeated conversions give the same priority.
 */
package co.vellezo.offerwall.core.data.dto

import co.vellezo.offerwall.core.AdBirthYearFilter
import co.vellezo.offerwall.core.applyRewardTemplate
import co.vellezo.offerwall.core.data.enums.AdStatusData
import co.vellezo.offerwall.core.data.enums.ShowStatusData
import co.vellezo.offerwall.model.entity.AOAd
import java.util.Date
import java.util.Random
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
internal data class AdData(
    val id: Int,
    val campaignId: Int,
    val rewardTypeId: Int,
    val tabId: Int,
    val tagIds: List<Int>,
    val title: String,
    val subtitle: String,
    val reward: Int,
    val viewUrl: String,
    val priority: Float,
    val showStatus: ShowStatusData = ShowStatusData.NONE,
    val disableAllList: Int? = 0,
    @Contextual val startAt: Date,
    val adTypeCode: String? = null,
    val filters: FiltersData? = null,
    val thumbImage: String,
    val thumbOriginImage: String,
    val timers: TimersData? = null,
    val highlightBadge: HighlightBadgeData? = null,
    val newBadge: Int = 0,
    val rewardText: String,
    val iconImage: String? = null,
    val adStatus: AdStatusData = AdStatusData.NONE,
    @Contextual val nextParticipateTime: Date? = null,
    val completed: Int = 0,
    @Contextual val delayCompleteTime: Date? = null,
    val callToAction: String,
    val callToActionEnabled: Boolean,
    val wideIconImage: String? = null,
    val adDetailVideo: AdDetailVideoData? = null,
) {
    /**
     * The reward type's name and unit feed every templated string and are also copied unchanged
     * into rewardName and rewardUnit.
     */
    fun toEntity(rewardType: RewardTypeData): AOAd {
        val unitName: String = rewardType.name
        val rewardUnitName: String = rewardType.unit

        var filteredTitle = title
        var filteredSubtitle = subtitle
        var filteredRewardText = rewardText

        filteredTitle = filteredTitle.applyRewardTemplate(reward, unitName, rewardUnitName)
        filteredSubtitle = filteredSubtitle.applyRewardTemplate(reward, unitName, rewardUnitName)
        filteredRewardText = filteredRewardText.applyRewardTemplate(reward, unitName, rewardUnitName)

        // Only a trailing {REWARD_STR_MARK} is dropped, so "Join now {REWARD_STR_MARK}" becomes
        // "Join now " and then goes through the template; a mark in the middle is left in place.
        val subtitleLiteral: String = if (subtitle.endsWith("{REWARD_STR_MARK}")) {
            subtitle.removeSuffix("{REWARD_STR_MARK}")
        } else {
            subtitle
        }
        // The unit-only variant feeds subtitleWithoutRewardName, while the plain templated subtitle
        // feeds subtitle.
        var filteredUnitSubtitle = subtitle.replace("{REWARD_STR_MARK}", "{REWARD_STR_UNIT_ONLY_MARK}")
        var filteredLiteralSubtitle = subtitleLiteral

        filteredUnitSubtitle = filteredUnitSubtitle.applyRewardTemplate(reward, unitName, rewardUnitName)
        filteredLiteralSubtitle = filteredLiteralSubtitle.applyRewardTemplate(reward, unitName, rewardUnitName)

        // A subtitle that is only the mark, such as "{REWARD_STR_MARK}", leaves a blank string
        // after stripping, so a fixed fallback phrase is used instead.
        if (filteredLiteralSubtitle.isBlank()) {
            filteredLiteralSubtitle = "이벤트 참여하면"
        }

        var filteredCallToAction = callToAction
        // The time placeholders and newlines are removed only from the displayed text; the
        // isNextParticipate and isDelayCompleted checks below read the raw callToAction, so they
        // still detect the placeholders.
        filteredCallToAction = filteredCallToAction.applyRewardTemplate(reward, unitName, rewardUnitName)
            .replace(DELAY_COMPLETE_TIME_STRING, "")
            .replace(NEXT_PARTICIPATE_TIME_STRING, "")
            .replace("\n", "")

        // Random per-ad jitter in [0, 0.001), cached by ad id so it stays stable.
        val jitter: Float = AdBirthYearFilter.priorityJitter.getOrPut(id) { Random().nextFloat() / 1000 }
        // For example, priority 5.0 plus a jitter of 0.0004 gives 5.0004, which breaks ties
        // between equal priorities without ever adding 0.001 or more.
        val updatedPriority: Float = priority + jitter

        // A null disableAllList counts as 0. adTypeCode matches "CPI" ignoring case. newBadge must
        // equal exactly 1, while any positive completed value counts as completed.
        return AOAd(
            id = id,
            campaignId = campaignId,
            rewardTypeId = rewardTypeId,
            tabId = tabId,
            tagIds = tagIds,
            title = filteredTitle,
            subtitle = filteredSubtitle,
            subtitleWithoutReward = filteredLiteralSubtitle,
            subtitleWithoutRewardName = filteredUnitSubtitle,
            reward = reward,
            rewardName = unitName,
            rewardUnit = rewardUnitName,
            viewUrl = viewUrl,
            priority = updatedPriority,
            isAllTabDisabled = (disableAllList ?: 0) > 0,
            startAt = startAt,
            isCpiAd = adTypeCode?.let { it.equals("CPI", true) } == true,
            thumbImage = thumbImage,
            thumbOriginImage = thumbOriginImage,
            timers = timers?.toEntity(),
            highlightBadge = highlightBadge?.toEntity(),
            isNewBadge = (newBadge == 1),
            rewardText = filteredRewardText,
            iconImage = iconImage,
            adStatus = adStatus.toEntity(),
            showStatus = showStatus.toEntity(),
            isNextParticipate = (nextParticipateTime != null && callToAction.contains(NEXT_PARTICIPATE_TIME_STRING)),
            nextParticipateTime = nextParticipateTime,
            isCompleted = (completed > 0),
            isDelayCompleted = (delayCompleteTime != null && callToAction.contains(DELAY_COMPLETE_TIME_STRING)),
            delayCompleteTime = delayCompleteTime,
            callToAction = filteredCallToAction,
            callToActionEnabled = callToActionEnabled,
            wideIconImage = wideIconImage,
            videoOrientation = adDetailVideo?.orientation?.toEntity(),
        )
    }

    companion object {
        /**
         * These markers serve twice in toEntity: they are stripped from the call to action and
         * they gate the delay-complete and next-participate flags.
         */
        private const val DELAY_COMPLETE_TIME_STRING = "{DELAY_COMPLETE_TIME}"
        private const val NEXT_PARTICIPATE_TIME_STRING = "{NEXT_PARTICIPATE_TIME}"
    }
}
