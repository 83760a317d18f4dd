/*
 * Dialog with the list's popups: a looping pager of image or ad popups with an "n/total"
 * indicator and auto-scroll; a tap reports the popup to the host, close and "not for a week"
 * go to the view model.
 */
package co.vellezo.offerwall.base.ui

import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import co.vellezo.offerwall.base.presenter.popup.AOPopupEvent
import co.vellezo.offerwall.base.presenter.popup.AOPopupViewModel
import co.vellezo.offerwall.base.presenter.vellezoViewModels
import co.vellezo.offerwall.model.entity.AOPopup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Popup dialog whose taps go adapter → view model → OnPopupClick event → host callback, while
 * close buttons are also handled in the view model.
 */
internal class PopupDialogFragment : DialogFragment() {

    /**
     * Set by the host before showing. When it is null, a tap only dismisses the dialog.
     */
    var onPopupClick: ((Int, AOPopup) -> Unit)? = null

    val viewModel by vellezoViewModels(AOPopupViewModel::class)

    /**
     * Taps go to the view model first. They reach onPopupClick only when the view model emits
     * OnPopupClick.
     */
    val adapter = PopupAdapter { position, popup -> viewModel.onPopupClick(position, popup) }

    /**
     * Set in onCreateView. PopupAutoScroller and IndicatorLayoutListener read it, so they must run
     * after the view exists.
     */
    lateinit var binding: PopupBinding

    /**
     * Both jobs are cancelled and cleared in onDestroyView.
     */
    var collectJob: Job? = null

    var scrollJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PopupBinding.inflate(inflater, container)
        binding.viewPager.adapter = adapter
        binding.viewPager.registerOnPageChangeCallback(PageIndicatorCallback(this))
        binding.close.setOnClickListener { viewModel.onCloseClick() }
        binding.weeklyClose.setOnClickListener { viewModel.onWeeklyCloseClick() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // PopupCollector is called with this coroutine's scope before eventFlow collection
            // starts, so events are only collected after that call returns.
            PopupCollector(this@PopupDialogFragment)(this)
            // Collection lasts until the view lifecycle scope is cancelled.
            viewModel.eventFlow.collect { event ->
                when (event) {
                    AOPopupEvent.Dismiss -> dismiss()
                    is AOPopupEvent.OnPopupClick -> {
                        // The host is told before dismiss, so it receives the popup while the
                        // dialog is still attached.
                        onPopupClick?.invoke(event.position, event.popup)
                        dismiss()
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here stops the jobs from touching the binding of a destroyed view.
        collectJob?.cancel()
        collectJob = null
        scrollJob?.cancel()
        scrollJob = null
    }
}

/** The popups' auto-scroll: moves to the next page every few seconds while there are several. */
internal class PopupAutoScroller(private val fragment: PopupDialogFragment) : suspend (CoroutineScope) -> Unit {
    /**
     * The loop runs until the scope is cancelled, and then delay throws CancellationException.
     * With 0 or 1 popup it just keeps waiting.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            delay(AUTO_SCROLL_MILLIS)
            if (fragment.adapter.currentList.size > 1) {
                val pager = fragment.binding.viewPager
                // The item index only grows, so looping relies on pages repeating modulo the list
                // size, as in PopupItemClick.
                pager.setCurrentItemWithDuration(pager.currentItem + 1)
            }
        }
    }

    private companion object {
        const val AUTO_SCROLL_MILLIS = 3_000L
    }
}

/** Sets the indicator text once the indicator has been laid out. */
internal class IndicatorLayoutListener(
    private val fragment: PopupDialogFragment,
    private val text: SpannableString,
) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Runs on every layout pass until the indicator has a non-zero height. It then sets the text
     * once and unregisters itself; while the height stays 0 it remains registered.
     */
    override fun onGlobalLayout() {
        val indicator = fragment.binding.indicator
        if (indicator.height > 0) {
            indicator.text = text
            indicator.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
