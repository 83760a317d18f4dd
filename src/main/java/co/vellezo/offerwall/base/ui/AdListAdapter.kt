/*
 * Feeds a RecyclerView with ad rows and one footer row. It picks a layout for each position from
 * the item's kind, the global Vellezo.config.listType and the brandListStyle flag.
 * onCreateViewHolder inflates the layout for that view type, looks up each required child view,
 * wraps them in a binding and a holder, and attaches the click handler once. onBindViewHolder then
 * fills an ad holder from its AOAd. When the ad's call to action is disabled, it shows a timer and
 * may start a coroutine that updates it. That coroutine's job is kept on the holder and cancelled
 * before every rebind and on recycle.
 */
package co.vellezo.offerwall.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import co.vellezo.offerwall.Vellezo
import co.vellezo.offerwall.VellezoListType
import co.vellezo.offerwall.base.ui.view.AOButtonView
import co.vellezo.offerwall.base.ui.view.AOTextView
import co.vellezo.offerwall.base.ui.view.AOTwoLineButtonView
import co.vellezo.offerwall.base.ui.view.AOTwoLineTextView
import co.vellezo.offerwall.common.ext.aoFromHtml
import co.vellezo.offerwall.model.entity.AOAd
import co.vellezo.offerwall.model.entity.AOAds
import co.vellezo.offerwall.model.entity.AOFooter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * lifeCycleScope and calculatorTime are handed to every ad holder. brandListStyle only matters in
 * LIST mode, where it swaps the plain row for the brand row.
 */
class AdListAdapter(
    val lifeCycleScope: LifecycleCoroutineScope,
    val calculatorTime: CalculatorTime,
    val onFooterClick: FooterClickListener,
    val onAdClick: AdClickListener,
    val brandListStyle: Boolean,
) : ListAdapter<AOAds, RecyclerView.ViewHolder>(AdDiffCallback) {

    /**
     * ListAdapter declares getItem as protected, and this override makes it public so code outside
     * the adapter can read items.
     */
    public override fun getItem(position: Int): AOAds {
        return super.getItem(position)
    }

    /** The scope of the page while it is shown, null while hidden; set by the list page. */
    var adapterScope: CoroutineScope? = null

    fun getAdAt(position: Int): AOAds = getItem(position)

    /** The footer is the one full-width row. */
    fun isHeader(position: Int): Boolean = getItem(position) is AOFooter

    /**
     * Clicks on the footer position do nothing, because only an AOAd reaches onAdClick.
     */
    fun onAdItemClick(position: Int) {
        val item = getItem(position)
        if (item is AOAd) {
            onAdClick.invoke(item)
        }
    }

    /**
     * View types: 0 is a feed card, 1 a list row, 2 a brand list row and 3 the footer. The ad
     * layout follows the global Vellezo.config.listType, which is read on every call.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is AOAd -> {
                // Example: with listType LIST and brandListStyle true an ad gets type 2, while
                // with FEED it gets 0 whatever brandListStyle is.
                when (Vellezo.config.listType) {
                    VellezoListType.FEED -> 0
                    VellezoListType.LIST -> {
                        if (brandListStyle) {
                            2
                        } else {
                            1
                        }
                    }
                }
            }
            AOFooter -> 3
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Each branch must match a number from getItemViewType, and any other value throws
        // IllegalArgumentException.
        return when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.ao_feed_item, parent, false)
                // The result is not kept; the call only makes creation fail, naming the view's
                // resource, if the layout lacks that view.
                view.findRequiredView<ConstraintLayout>(R.id.ao_bottom_layout)
                val highlightBadge = view.findRequiredView<AOTextView>(R.id.ao_feed_highlight_badge)
                val newBadge = view.findRequiredView<AppCompatImageView>(R.id.ao_feed_new)
                val reward = view.findRequiredView<AOTextView>(R.id.ao_feed_reward)
                val rewardTwoLine = view.findRequiredView<AOTwoLineTextView>(R.id.ao_feed_reward_two_line)
                val subtitle = view.findRequiredView<AOTextView>(R.id.ao_feed_subtitle)
                val title = view.findRequiredView<AOTextView>(R.id.ao_feed_title)
                view.findRequiredView<Barrier>(R.id.ao_reward_barrier)
                val thumbImage = view.findRequiredView<AppCompatImageView>(R.id.ao_thumb_image)
                // The cast requires the feed layout's root to be a CardView, otherwise creation
                // fails with ClassCastException.
                val binding = FeedItemBinding(
                    view as CardView, highlightBadge, newBadge, reward, rewardTwoLine, subtitle, title, thumbImage,
                )
                val viewHolder = FeedViewHolder(binding, lifeCycleScope, calculatorTime)
                // The click listener is attached once per holder at creation, not on each bind.
                viewHolder.bind(AdItemClickListener(this))
                viewHolder
            }
            1 -> {
                val view = inflater.inflate(R.layout.ao_list_item, parent, false)
                val cta = view.findRequiredView<AOButtonView>(R.id.ao_list_cta)
                val highlightBadge = view.findRequiredView<AOTextView>(R.id.ao_list_highlight_badge)
                val icon = view.findRequiredView<AppCompatImageView>(R.id.ao_list_icon)
                val newBadge = view.findRequiredView<AppCompatImageView>(R.id.ao_list_new)
                view.findRequiredView<Barrier>(R.id.ao_list_reward_barrier)
                val subtitle = view.findRequiredView<AOTextView>(R.id.ao_list_subtitle)
                val timerCta = view.findRequiredView<AOTwoLineButtonView>(R.id.ao_list_timer_cta)
                val title = view.findRequiredView<AOTextView>(R.id.ao_list_title)
                val binding = ListItemBinding(
                    view as ConstraintLayout, cta, highlightBadge, icon, newBadge, subtitle, timerCta, title,
                )
                val viewHolder = ListViewHolder(binding, lifeCycleScope, calculatorTime)
                viewHolder.bind(AdItemClickListener(this))
                viewHolder
            }
            2 -> {
                val view = inflater.inflate(R.layout.ao_brand_list_item, parent, false)
                val icon = view.findRequiredView<AppCompatImageView>(R.id.ao_brand_list_icon)
                val newBadge = view.findRequiredView<AppCompatImageView>(R.id.ao_brand_list_new)
                val reward = view.findRequiredView<AOTextView>(R.id.ao_brand_list_reward)
                val rewardLayout = view.findRequiredView<ConstraintLayout>(R.id.ao_brand_list_reward_layout)
                val subtitle = view.findRequiredView<AOTextView>(R.id.ao_brand_list_subtitle)
                val time = view.findRequiredView<AOTextView>(R.id.ao_brand_list_time)
                val title = view.findRequiredView<AOTextView>(R.id.ao_brand_list_title)
                val binding = BrandListItemBinding(
                    view as ConstraintLayout, icon, newBadge, reward, rewardLayout, subtitle, time, title,
                )
                val viewHolder = BrandAdViewHolder(binding, lifeCycleScope, calculatorTime)
                viewHolder.bind(AdItemClickListener(this))
                viewHolder
            }
            3 -> {
                val view = inflater.inflate(R.layout.ao_footer_item, parent, false)
                val footerTop = view.findRequiredView<AppCompatImageView>(R.id.ao_footer_top)
                val binding = FooterItemBinding(view as FrameLayout, footerTop)
                // The footer holder gets no scope or timer, and onBindViewHolder leaves it
                // untouched.
                FooterViewHolder(binding, FooterClickAction(this))
            }
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val aoAds = getItem(position)
        if (holder is AdViewHolder) {
            // Assumes an AdViewHolder is only bound at an AOAd position; a footer item here would
            // throw ClassCastException.
            val ad = aoAds as AOAd
            // Cancelling first stops a countdown started for a previous ad from writing into this
            // reused holder.
            holder.timerJob?.cancel()
            holder.bindImage(ad)
            holder.resetViews()
            holder.setTitle(ad.title.aoFromHtml().toString())
            holder.setSubtitle(ad.subtitleWithoutReward.aoFromHtml().toString())
            holder.setNewBadgeVisible(ad.isNewBadge)
            holder.bindHighlightBadge(ad)
            holder.bindReward(ad)
            // Returning here keeps the timer from being shown or started when the call to action
            // is enabled.
            if (ad.callToActionEnabled) {
                holder.showCallToAction(ad)
                return
            }
            holder.showTimer(ad)
            // 다음 참여 또는 지연 완료 대기 중인 광고는 타이머를 갱신한다
            if (ad.isNextParticipate || ad.isDelayCompleted) {
                // Storing the job on the holder lets the next bind and onViewRecycled cancel it.
                // Running it in the holder's lifecycleScope also ends it when that lifecycle is
                // destroyed.
                holder.timerJob = holder.lifecycleScope.launch {
                    holder.updateTimer(ad)
                }
            }
        }
    }

    /**
     * Cancels the ad's timer job when its holder goes back to the pool, so no update runs for an
     * off-screen row.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is AdViewHolder) {
            holder.timerJob?.cancel()
        }
    }

    /**
     * ViewBindings.findChildViewById searches this view's descendants by id. A missing view raises
     * NullPointerException naming the resource, such as the feed title id, instead of returning
     * null.
     */
    private fun <T : View> View.findRequiredView(id: Int): T {
        return ViewBindings.findChildViewById<T>(this, id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
    }
}
