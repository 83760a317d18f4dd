/*
 * Splash dialog shown when the list opens: the reward info text and the total reward counted up;
 * it dismisses itself a moment after the count ends.
 */
package co.vellezo.offerwall.base.ui

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import co.vellezo.offerwall.base.presenter.splash.AOSplashEvent
import co.vellezo.offerwall.base.presenter.splash.AOSplashViewModel
import co.vellezo.offerwall.base.presenter.vellezoViewModels
import co.vellezo.offerwall.common.ext.aoCommaSeparated
import kotlinx.coroutines.launch

internal class SplashDialogFragment : DialogFragment() {

    val viewModel by vellezoViewModels(AOSplashViewModel::class)

    /**
     * Assigned in onCreateView; showTotalReward writes to it, so that must not be called before
     * the view exists.
     */
    lateinit var binding: SplashBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SplashBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs to completion before eventFlow is collected, so a Dismiss event is only handled
            // once this call returns.
            SplashRewardCollector(this@SplashDialogFragment)(this)
            // Allowing state loss keeps a Dismiss that arrives after the state has been saved from
            // throwing; other events are ignored.
            viewModel.eventFlow.collect { if (it == AOSplashEvent.Dismiss) dismissAllowingStateLoss() }
        }
    }

    fun showTotalReward(value: Int) {
        // Counts from 0 up to value over COUNT_MILLIS; with a value of 0, the animation runs from
        // 0 to 0.
        ValueAnimator.ofInt(0, value).apply {
            duration = COUNT_MILLIS
            // Each frame shows the current animated value passed through aoCommaSeparated.
            addUpdateListener { binding.totalReward.text = (it.animatedValue as Int).aoCommaSeparated() }
            addListener(SplashAnimatorListener(this@SplashDialogFragment))
        }.start()
    }

    private companion object {
        /**
         * Length of the count-up animation: one second.
         */
        const val COUNT_MILLIS = 1_000L
    }
}
