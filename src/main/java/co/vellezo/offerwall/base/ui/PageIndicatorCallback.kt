/*
 * Keeps a popup pager's auto-scroll and its page indicator in step with the user. Dragging cancels
 * and clears the fragment's scrollJob. Returning to idle starts a PopupAutoScroller only when no
 * job is stored, so this callback never launches a second one over an existing job. Each page
 * selection rewrites the indicator from the position and the adapter's list size and tints the
 * slash. The text is applied after layout if the indicator has no height yet.
 */
package co.vellezo.offerwall.base.ui

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import co.vellezo.offerwall.base.ui.R as AppResources

internal class PageIndicatorCallback(
    private val fragment: PopupDialogFragment
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrollStateChanged(
        state: Int
    ) {
        super.onPageScrollStateChanged(state)
        when (state) {
            ViewPager2.SCROLL_STATE_DRAGGING -> {
                fragment.scrollJob?.cancel()
                fragment.scrollJob = null
            }

            ViewPager2.SCROLL_STATE_IDLE -> {
                // The null check stops a second auto-scroller when idle is reported again without
                // a drag in between.
                if (fragment.scrollJob == null) {
                    fragment.scrollJob = EventCollectorUtil.launch(fragment, PopupAutoScroller(fragment))
                }
            }
        }
    }

    override fun onPageSelected(
        position: Int
    ) {
        super.onPageSelected(position)
        // With zero or one popup there is nothing to page through, so the indicator is hidden and
        // left unchanged.
        if (fragment.adapter.currentList.size <= 1) {
            fragment.binding.indicator.visibility = View.GONE
            return
        }
        val realCount =
            fragment.adapter.currentList.size
        // The position is folded into the list size, so positions beyond the list still map onto
        // it. For example, position 7 with 3 popups gives 1, which is passed to the string as 2
        // along with the count 3.
        val realPosition = if (realCount > 1) {
            position % realCount
        } else {
            0
        }
        val indicatorText = fragment.getString(
            AppResources.string.ao_popup_indicator,
            realPosition + 1,
            fragment.adapter.currentList.size
        )
        val spannable = SpannableString(indicatorText)
        // Only the first slash in the formatted text gets the ao_text_describe colour. If the
        // string contains no slash, the text is left untinted.
        val slashIndex = indicatorText.indexOf("/")
        if (slashIndex != -1) {
            val slashColor = ContextCompat.getColor(
                fragment.requireContext(),
                AppResources.color.ao_text_describe
            )
            spannable.setSpan(ForegroundColorSpan(slashColor), slashIndex, slashIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // A height of zero or less means the indicator has not been laid out yet, so
        // IndicatorLayoutListener receives the spannable to apply later.
        if (fragment.binding.indicator.height <= 0) {
            fragment.binding.indicator.viewTreeObserver.addOnGlobalLayoutListener(
                IndicatorLayoutListener(fragment, spannable)
            )
        } else {
            fragment.binding.indicator.text = spannable
        }
    }
}
