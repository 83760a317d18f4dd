/*
 * Base of the ad list's row holders. AdListAdapter binds a row through the steps below; each step
 * runs a fixed set of hooks, and each holder overrides the hooks its layout has (the rest do
 * nothing). Also the countdown job of a row waiting for its next participation or completion.
 */
package co.vellezo.offerwall.base.ui

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import co.vellezo.offerwall.model.entity.AOAd
import kotlinx.coroutines.Job

/** Formats a target time in epoch ms as the time left until it, e.g. "01:02:03". */
typealias CalculatorTime = (Long) -> String

abstract class AdViewHolder(
    itemView: View,
    val lifecycleScope: LifecycleCoroutineScope,
    val calculatorTime: CalculatorTime,
) : RecyclerView.ViewHolder(itemView) {

    /** The running countdown of this row, cancelled by the adapter on rebind and recycle. */
    var timerJob: Job? = null

    /** Set once per holder: a tap reports the row's current position, if it still has one. */
    fun bind(onClick: (Int) -> Unit) {
        itemView.setOnClickListener {
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onClick(position)
        }
    }

    fun bindImage(item: AOAd) {
        bindPlaceholder(item)
        loadIcon(item)
        loadThumbImage(item)
    }

    fun resetViews() {
        recycle()
        hideTime()
        showCtaButton()
    }

    fun setNewBadgeVisible(visible: Boolean) = setNewVisible(visible)

    open fun bindHighlightBadge(item: AOAd) = showHighlightBadge(item)

    open fun bindReward(item: AOAd) {
        showRewardText(item)
        setRewardText(item)
    }

    /** The row of an ad that can be joined now. */
    fun showCallToAction(item: AOAd) {
        showCtaButton()
        updateCtaEnabled(item)
        updateRewardVisibility(item)
        setCallToActionEnabled(item)
    }

    /** The row of an ad that cannot be joined now: its call to action, waiting or done. */
    fun showTimer(item: AOAd) {
        updateCompletedState(item)
        updateCtaEnabled(item)
        bindCallToAction(item)
        setCallToAction(item)
        setCallToActionEnabled(item)
    }

    /** Rewrites the time left every second until the job is cancelled. */
    suspend fun updateTimer(item: AOAd) = AdCountdownCoroutine(this, item).invoke()

    val formatter: CalculatorTime get() = calculatorTime

    fun setCountdownText(time: String) = setTimeText(time)

    abstract fun setTitle(title: String)
    abstract fun setSubtitle(subtitle: String)
    abstract fun setNewVisible(visible: Boolean)
    abstract fun setTimeText(time: String)

    open fun recycle() = Unit
    open fun hideTime() = Unit
    open fun showCtaButton() = Unit
    open fun bindPlaceholder(item: AOAd) = Unit
    open fun loadIcon(item: AOAd) = Unit
    open fun loadThumbImage(item: AOAd) = Unit
    open fun showHighlightBadge(item: AOAd) = Unit
    open fun showRewardText(item: AOAd) = Unit
    open fun setRewardText(item: AOAd) = Unit
    open fun updateCtaEnabled(item: AOAd) = Unit
    open fun updateRewardVisibility(item: AOAd) = Unit
    open fun setCallToActionEnabled(item: AOAd) = Unit
    open fun updateCompletedState(item: AOAd) = Unit
    open fun bindCallToAction(item: AOAd) = Unit
    open fun setCallToAction(item: AOAd) = Unit
}
