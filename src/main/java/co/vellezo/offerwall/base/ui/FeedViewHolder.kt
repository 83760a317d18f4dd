/*
 * Binds one AOAd into a feed list row through the hooks AdViewHolder declares. The row has two
 * reward views that replace each other: reward, a single text control with an enabled state, and
 * rewardTwoLine, with top and bottom texts and a label position. bindReward,
 * updateRewardVisibility, bindCallToAction and setTimeText each switch visibility between the two,
 * so whichever runs last decides which view shows and what it says.
 */
package co.vellezo.offerwall.base.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.core.view.isGone
import androidx.lifecycle.LifecycleCoroutineScope
import co.vellezo.offerwall.common.utils.AOImageLoader
import co.vellezo.offerwall.common.view.aoSetTopCornerOutline
import co.vellezo.offerwall.model.entity.AOAd
import co.vellezo.offerwall.base.ui.R as AppResources

class FeedViewHolder(
    val binding: FeedItemBinding,
    lifeCycleScope: LifecycleCoroutineScope,
    calculatorTime: CalculatorTime
) :
    AdViewHolder(
        binding.root,
        lifeCycleScope,
        calculatorTime,
    ) {
    init {
        // Rounds the thumbnail's top corners using ao_feed_radius, read once per holder in pixels
        // by getDimension.
        binding.thumbImage.aoSetTopCornerOutline(itemView.context.resources.getDimension(AppResources.dimen.ao_feed_radius))
    }

    override fun recycle() {
    }

    override fun setTitle(title: String) {
        binding.title.text = title
    }

    override fun setSubtitle(subtitle: String) {
        binding.subtitle.text = subtitle
    }

    override fun setNewVisible(visible: Boolean) {
        binding.newView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun loadThumbImage(item: AOAd) {
        AOImageLoader.downloadFileAsync(item.thumbImage, binding.thumbImage)
    }

    override fun bindReward(item: AOAd) {
        // A reward text that begins with the reward name is split over two lines: name "Point" and
        // text "Point 500" give top "Point" and bottom "500". An empty name matches every text. If
        // the text is exactly the name, the prefix with its trailing space is not found, so the
        // bottom repeats the whole text.
        if (item.rewardText.startsWith(item.rewardName)) {
            binding.reward.apply {
                visibility = View.GONE
            }
            binding.rewardTwoLine.apply {
                visibility = View.VISIBLE
                setButtonEnabled(true)
                topText = item.rewardName
                bottomText =
                    item.rewardText
                        .removePrefix("${item.rewardName} ")
                labelPosition = LabelPosition.LabelBottom
                updateTextAppearance()
            }
        } else {
            binding.rewardTwoLine.apply {
                visibility = View.GONE
            }

            binding.reward.apply {
                visibility = View.VISIBLE
                isEnabled = true
                text = item.rewardText
            }
        }
    }

    override fun updateRewardVisibility(item: AOAd) {
        // Same startsWith test as bindReward, but it only switches which view is gone and leaves
        // texts and enabled state untouched.
        val visible = !item.rewardText.startsWith(item.rewardName)
        binding.reward.isGone = !visible
        binding.rewardTwoLine.isGone = visible
    }

    override fun bindHighlightBadge(item: AOAd) {
        val highlightBadge = item.highlightBadge
        binding.highlightBadge.isGone = highlightBadge == null
        if (highlightBadge == null) return

        highlightBadge.let { badge ->
            binding.highlightBadge.text = badge.text
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for anything else, which propagates out of this method.
            binding.highlightBadge.backgroundTintList =
                ColorStateList.valueOf(
                    Color.parseColor(badge.color)
                )
        }
    }

    override fun setTimeText(time: String) {
        // Makes the two-line view visible and writes the time into its bottom text, keeping
        // whatever top text it already has.
        binding.rewardTwoLine.also { rewardTwoLine ->
            if (rewardTwoLine.visibility != View.VISIBLE) {
                rewardTwoLine.visibility = View.VISIBLE
            }
        }.bottomText = time
    }

    override fun bindCallToAction(item: AOAd) {
        // Completed ads show the call-to-action in the disabled single view. Otherwise it goes
        // into the two-line view's top text with the button disabled, which leaves the bottom text
        // free for setTimeText.
        if (item.isCompleted) {
            binding.rewardTwoLine.apply {
                visibility = View.GONE
            }
            binding.reward.apply {
                visibility = View.VISIBLE
                text = item.callToAction
                isEnabled = false
            }
        } else {
            binding.reward.apply {
                visibility = View.GONE
            }
            binding.rewardTwoLine.apply {
                visibility = View.VISIBLE
                setButtonEnabled(false)
                topText = item.callToAction
                labelPosition = LabelPosition.LabelTop
                updateTextAppearance()
            }
        }
    }
}
