/*
 * Binds one offer row in the ad list by implementing AdViewHolder's hooks against the row's views.
 * A plain button and a timer button with top and bottom texts share the call-to-action slot, and
 * most hooks show one while hiding the other. Because the completed-state, reward-text and
 * timer-text hooks each set visibility, the last one called decides which button shows.
 */
package co.vellezo.offerwall.base.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.annotation.ColorInt
import androidx.lifecycle.LifecycleCoroutineScope
import co.vellezo.offerwall.common.utils.AOImageLoader
import co.vellezo.offerwall.common.view.aoSetCornerOutline
import co.vellezo.offerwall.model.entity.AOAd

internal class ListViewHolder(
    private val binding: ListItemBinding,
    lifeCycleScope: LifecycleCoroutineScope,
    calculatorTime: CalculatorTime
) : AdViewHolder(binding.root, lifeCycleScope, calculatorTime) {
    init {
        // Rounds the icon's corners once per holder rather than on every bind.
        binding.aoListIcon.aoSetCornerOutline(11f)
    }

    override fun showCtaButton() {
        binding.aoListCta.visibility = View.VISIBLE
        binding.aoListTimerCta.visibility = View.GONE
    }

    override fun setSubtitle(subtitle: String) {
        binding.subTitle.text = subtitle
    }

    override fun setTitle(title: String) {
        binding.title.text = title
    }

    override fun loadIcon(item: AOAd) {
        AOImageLoader.downloadFileAsync(item.iconImage, binding.aoListIcon, R.drawable.ao_ic_list_placeholder)
    }

    override fun setNewVisible(visible: Boolean) {
        binding.aoListNew.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Only reveals the timer button; the plain button's visibility is left unchanged.
     */
    override fun setTimeText(time: String) {
        if (binding.aoListTimerCta.visibility != View.VISIBLE) binding.aoListTimerCta.visibility = View.VISIBLE
        binding.aoListTimerCta.bottomText = time
    }

    /**
     * An enabled ad enables only the plain button; a disabled ad waiting on a next participation
     * or delayed completion disables the timer button, and any other disabled ad disables the
     * plain button.
     */
    override fun updateCtaEnabled(item: AOAd) {
        if (item.callToActionEnabled) {
            binding.aoListCta.setButtonEnabled(true)
            return
        }
        if (!item.callToActionEnabled && (item.isNextParticipate || item.isDelayCompleted)) {
            binding.aoListTimerCta.setButtonEnabled(false)
        } else {
            binding.aoListCta.setButtonEnabled(false)
        }
    }

    override fun showRewardText(item: AOAd) {
        // Strips the reward name and one following space from the front, e.g. name Cash and text
        // Cash 500 give 500; text without that prefix stays whole.
        val rewardText = item.rewardText.removePrefix("${item.rewardName} ")
        binding.aoListCta.visibility = View.VISIBLE
        binding.aoListTimerCta.visibility = View.GONE
        binding.aoListCta.text = rewardText
    }

    override fun showHighlightBadge(item: AOAd) {
        val badge = item.highlightBadge
        binding.highlightBadgeTv.visibility = if (badge == null) {
            View.GONE
        } else {
            View.VISIBLE
        }
        if (badge == null) return

        with(binding.highlightBadgeTv) {
            text = badge.text
            // Color.parseColor throws IllegalArgumentException if the badge color is not a
            // recognised color string.
            @ColorInt val badgeColor = Color.parseColor(badge.color)
            backgroundTintList = ColorStateList.valueOf(badgeColor)
            setTextColor(badgeColor)
        }
    }

    override fun updateCompletedState(item: AOAd) {
        if (item.isCompleted) {
            binding.aoListTimerCta.visibility = View.GONE
            binding.aoListCta.apply {
                visibility = View.VISIBLE
                text = item.callToAction
            }
        } else {
            binding.aoListCta.visibility = View.GONE
            binding.aoListTimerCta.apply {
                visibility = View.VISIBLE
                topText = item.callToAction
            }
        }
    }
}
