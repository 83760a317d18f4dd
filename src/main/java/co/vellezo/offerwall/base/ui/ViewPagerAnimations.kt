/*
 * Adds a timed page change to ViewPager2 by animating a pixel offset and feeding it to the pager
 * as fake drags.
 */
package co.vellezo.offerwall.base.ui

import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.setCurrentItemWithDuration(item: Int) {
    val scrollInterpolator = AccelerateDecelerateInterpolator()
    // The pager's current width is taken as one page, so a zero width before layout gives no
    // movement.
    setCurrentItemWithDuration(item, scrollInterpolator, width)
}

// Scrolls to the item over 500 ms by fake-dragging the pager by the animated pixel offsets.
fun ViewPager2.setCurrentItemWithDuration(
    item: Int,
    interpolator: AccelerateDecelerateInterpolator,
    pagePxWidth: Int
) {
    // For example, going from item 1 to item 3 on a 1080 px pager animates from 0 to 2160.
    val animator = ValueAnimator.ofInt(0, (item - currentItem) * pagePxWidth)
    var previousValue = 0
    animator.addUpdateListener { valueAnimator ->
        val currentValue = valueAnimator.animatedValue as Int
        // Each frame drags only by the change since the last frame. The change is negated so that
        // positive offsets move toward higher items.
        fakeDragBy(-(currentValue - previousValue).toFloat())
        previousValue = currentValue
    }
    // The listener starts the fake drag before the first update and ends it when the animation
    // ends.
    animator.addListener(PagerFakeDragListener(this))
    animator.interpolator = interpolator
    animator.duration = 500L
    animator.start()
}
