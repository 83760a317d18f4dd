package co.vellezo.offerwall.base.ui

import androidx.viewpager2.widget.ViewPager2

/**
 * ViewPager2 OnPageChangeCallback that reacts to scroll state changes.
 *
 * Behavior:
 * - onPageScrollStateChanged(IDLE): the pager has settled on a page; notifies the fragment.
 * - onPageScrollStateChanged(DRAGGING): user started dragging; cancels and clears the pending scroll job.
 */
internal class PageScrollListener(
    private val fragment: OfferPageFragment
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        when (state) {
            // IDLE also follows a programmatic smooth scroll, so onPageSettled runs after both
            // swipes and code-driven moves.
            ViewPager2.SCROLL_STATE_IDLE -> {
                fragment.onPageSettled()
            }

            ViewPager2.SCROLL_STATE_DRAGGING -> {
                // Cancelling on drag stops a pending scroll job from moving the pager under the
                // user's finger. Setting it to null marks that no job is pending.
                fragment.scrollJob?.cancel()
                fragment.scrollJob = null
            }
        }

    }
}
