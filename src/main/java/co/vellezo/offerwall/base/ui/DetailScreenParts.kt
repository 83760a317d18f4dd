/*
 * The small parts the detail screens are built from: view providers, toolbar and call-to-action
 * actions, the countdown of a next or delayed participation, and the landscape scroll watcher.
 */
package co.vellezo.offerwall.base.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import co.vellezo.offerwall.base.ui.detail.DetailActivity
import co.vellezo.offerwall.base.ui.detail.LandscapeVideoDetailActivity
import co.vellezo.offerwall.base.ui.view.AOBaseToolbar
import co.vellezo.offerwall.base.ui.view.AONetworkErrorView
import co.vellezo.offerwall.model.entity.AOAdDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class ToolbarProvider(private val activity: DetailActivity) : () -> AOBaseToolbar {
    override fun invoke() = activity.binding.toolbar
}

internal class ErrorViewProvider(private val activity: DetailActivity) : () -> AONetworkErrorView {
    override fun invoke() = activity.binding.networkErrorView
}

/** The detail content group. */
internal class ContentViewProvider(private val activity: DetailActivity) : () -> View {
    override fun invoke(): View = activity.binding.group
}

internal class CallToActionClickHandler(private val activity: DetailActivity) : (View) -> Unit {
    override fun invoke(view: View) = activity.viewModel.onParticipateClick()
}

internal class ToolbarBackAction(private val activity: BaseDetailActivity) : () -> Unit {
    override fun invoke() = activity.onBackPressedDispatcher.onBackPressed()
}

/** The toolbar's right button: the support page. */
internal class ToolbarSupportAction(private val activity: BaseDetailActivity) : () -> Unit {
    override fun invoke() = activity.viewModel.onSupportClick(activity.getString(R.string.ao_support_title))
}

/** Every second shows the time left to a next or delayed participation in the call to action. */
internal class DetailTimerTextUpdater(
    private val activity: DetailActivity,
    private val ad: AOAdDetail,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            val (key, time) = if (ad.isNextParticipate) "{NEXT_PARTICIPATE_TIME}" to ad.nextParticipateTime
            else "{DELAY_COMPLETE_TIME}" to ad.delayCompleteTime
            time?.let { activity.binding.ctCallToAction.text = activity.formatCountdownText(ad.callToAction, key, it.time) }
            delay(1_000)
        }
    }
}

/** Launches work in an owner's lifecycle scope. */
internal object EventCollectorUtil {
    fun launch(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit): Job =
        owner.lifecycleScope.launch(block = block)

    fun collect(owner: LifecycleOwner, block: (CoroutineScope) -> Unit): Job =
        owner.lifecycleScope.launch { block(this) }
}

/** Pauses the player while it is scrolled out of view and plays it again when it comes back. */
internal class ScrollChangeListener(private val activity: LandscapeVideoDetailActivity) : ViewTreeObserver.OnScrollChangedListener {
    private var hiddenByScroll = false

    override fun onScrollChanged() {
        val player = activity.playerView
        val visible = player.getLocalVisibleRect(Rect())
        if (!visible && !activity.isVideoPaused) {
            player.pause()
            hiddenByScroll = true
        } else if (visible && hiddenByScroll) {
            hiddenByScroll = false
            player.play()
        }
    }
}
