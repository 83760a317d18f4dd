/*
 * Binds an ad into the brand list row by overriding AdViewHolder's hooks, each of which writes one
 * ad field into its view. The icon gets an 11f corner outline once, when the holder is created,
 * and no placeholder is drawn while it loads. The time label is shown again whenever time text is
 * set, and hidden only through hideTime.
 */
package co.vellezo.offerwall.base.ui

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import co.vellezo.offerwall.common.utils.AOImageLoader
import co.vellezo.offerwall.common.view.aoSetCornerOutline
import co.vellezo.offerwall.model.entity.AOAd

class BrandAdViewHolder(
    private val binding: BrandListItemBinding,
    lifeCycleScope: LifecycleCoroutineScope,
    calculatorTime: CalculatorTime
) : AdViewHolder(binding.root, lifeCycleScope, calculatorTime) {

    init {
        binding.aoBrandListIcon.aoSetCornerOutline(11f)
    }

    override fun setSubtitle(subtitle: String) {
        binding.subtitle.text = subtitle
    }

    override fun bindPlaceholder(item: AOAd) {
        // no-op
    }

    /**
     * Uses the wide icon when it has non-blank text and falls back to the thumbnail otherwise.
     */
    override fun loadIcon(item: AOAd) {
        AOImageLoader.downloadFileAsync(
            item.wideIconImage.takeIf { it.isNullOrBlank().not() } ?: item.thumbImage,
            binding.aoBrandListIcon
        )
    }

    override fun setCallToAction(item: AOAd) {
        binding.rewardText.text = item.callToAction
    }

    override fun setCallToActionEnabled(item: AOAd) {
        binding.callToAction.isEnabled = item.callToActionEnabled
    }

    override fun setRewardText(item: AOAd) {
        // Drops a leading reward name and space: with rewardName "Points", "Points 500" becomes
        // "500". Text without that exact prefix is shown unchanged.
        binding.rewardText.text = item.rewardText.removePrefix("${item.rewardName} ")
    }

    override fun setTitle(title: String) {
        binding.title.text = title
    }

    override fun setNewVisible(visible: Boolean) {
        binding.aoBrandListNew.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun hideTime() {
        binding.aoBrandListTime.visibility = View.GONE
    }

    override fun setTimeText(time: String) {
        binding.aoBrandListTime.apply {
            // Visibility is written only when it changes.
            if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE
            }
            text = time
        }
    }
}
