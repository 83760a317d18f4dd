package co.vellezo.offerwall.base.ui

import android.animation.Animator

import androidx.viewpager2.widget.ViewPager2

// Wraps the animation in a fake drag so the pager follows the animated offsets.
fun PagerFakeDragListener(
    pager: ViewPager2
): Animator.AnimatorListener = object : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        pager.endFakeDrag()
    }

    override fun onAnimationStart(animation: Animator) {
        pager.beginFakeDrag()
    }

    // Ignored because ValueAnimator.cancel also calls onAnimationEnd, which ends the fake drag.
    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit
}
