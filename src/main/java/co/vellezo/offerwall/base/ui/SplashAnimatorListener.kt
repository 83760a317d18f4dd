/*
 * Closes the splash dialog through its view model when the splash animation ends.
 */
package co.vellezo.offerwall.base.ui

import android.animation.Animator

internal class SplashAnimatorListener(
    private val splashHolder: SplashDialogFragment,
) : Animator.AnimatorListener {
    /**
     * The dismiss delay is 1000 ms, and cancel, repeat and start do nothing.
     */
    override fun onAnimationEnd(animation: Animator) {
        // 애니메이션이 끝나면 스플래시 닫기
        splashHolder.viewModel.dismiss(1000L)
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
