/*
 * Base of the video detail screens: binds the player, the call-to-action footer with its
 * countdown and remaining-seconds gate, and pauses and resumes the video with the screen.
 */
package co.vellezo.offerwall.base.ui

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import co.vellezo.offerwall.base.presenter.detail.AOVideoDetailViewModel
import co.vellezo.offerwall.base.presenter.vellezoViewModels
import co.vellezo.offerwall.base.ui.view.AOPlayerView
import co.vellezo.offerwall.base.ui.view.AOTextView
import co.vellezo.offerwall.common.view.setOnAODebounceClickListener
import co.vellezo.offerwall.model.entity.AOAdDetail
import co.vellezo.offerwall.model.enums.AOVideoOrientation
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Uses AOVideoDetailViewModel as its view model. Subclasses must call bindVideo before play
 * starts, because the player listener reads maxDelayTime on the first play. bindFooter may be
 * called again for each new ad.
 */
internal abstract class BaseVideoDetailActivity : BaseDetailActivity() {

    override val viewModel: AOVideoDetailViewModel by vellezoViewModels(AOVideoDetailViewModel::class)

    abstract val playerView: AOPlayerView

    /** The call-to-action view. */
    abstract val callToActionView: AOTextView

    /** True while the user has the video paused. */
    var isVideoPaused = false

    /**
     * Seconds for the gate's first countdown. It stays 0 until bindVideo stores it, and
     * VideoPlayerListenerImpl reads it on the first play.
     */
    internal var maxDelayTime = 0

    /**
     * Holds the footer's timer and remaining-seconds collection. It is cancelled on every
     * bindFooter, so only the latest ad's footer work runs.
     */
    private var footerJob: Job? = null

    /**
     * The last ad given to bindFooter. RemainSecFlowCollector ignores emissions while this is
     * still null.
     */
    private var ad: AOAdDetail? = null

    fun bindVideo(
        videoUrl: String,
        thumbnail: String,
        videoOrientation: AOVideoOrientation,
        videoRatio: String,
        maxDelayTime: Int,
    ) {
        this.maxDelayTime = maxDelayTime
        // Sets the listener that starts or resumes the view model's countdown and tracks
        // isVideoPaused.
        playerView.playerListener = VideoPlayerListenerImpl(this)
        playerView.setDimensionRatio(videoOrientation, videoRatio)
        playerView.setUpThumbnail(thumbnail)
        playerView.setUpVideo(videoUrl)
    }

    fun bindFooter(ad: AOAdDetail) {
        this.ad = ad
        callToActionView.text = ad.callToAction
        // This is the ad's own look. While the remaining-seconds gate is above 0,
        // RemainSecFlowCollector replaces it with the disabled look.
        updateFooterLook(ad.callToActionEnabled)
        callToActionView.setOnAODebounceClickListener { viewModel.processVideoParticipate() }
        // Cancelling first stops the previous ad's timer text and collector from writing into the
        // same view.
        footerJob?.cancel()
        footerJob = lifecycleScope.launch {
            // The per-second time text is started only for a next or delayed participation. The
            // gate is collected in every case, in the same job, so both stop together.
            if (ad.isNextParticipate || ad.isDelayCompleted) {
                launch { TimerTextUpdater(this@BaseVideoDetailActivity, ad).update(this) }
            }
            VideoDetailRemainSecCollector(this@BaseVideoDetailActivity).collectRemainSec()
        }
    }

    internal fun updateFooterLook(enabled: Boolean) {
        // Enabled uses the on-primary colour and the enable background. Disabled uses white text
        // on the disable background.
        callToActionView.setTextColor(ContextCompat.getColor(this, if (enabled) R.color.colorVellezoOnPrimary else R.color.ao_white))
        callToActionView.setBackgroundResource(if (enabled) R.drawable.ao_detail_cta_enable_bg else R.drawable.ao_detail_cta_disable_bg)
    }

    fun timeTextView(): TextView = callToActionView

    /** Puts the view model's time text in place of [key], bolding the words before it. */
    fun formatCallToAction(text: String, key: String, time: Long): CharSequence {
        // Returns the text unchanged when there is no time or no placeholder. For example, if the
        // result is "Join in 5s" and the time text is "5s", the index is 8. Bold then covers
        // positions 0 to 6 ("Join in", without the space before the time), and normal covers 8 to
        // 9. The first occurrence of the time text is used. An index of 0 means there is nothing
        // before it to bold.
        if (time == 0L || !text.contains(key)) return text
        val calculatedTime = viewModel.getCalculatedTime(time)
        val result = text.replace(key, calculatedTime)
        val index = result.indexOf(calculatedTime)
        if (index < 1) return result
        return SpannableString(result).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, index - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(Typeface.NORMAL), index, index + calculatedTime.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * The video detail screens handle no screen events of their own.
     */
    override fun onEvent(event: Unit) {}

    override fun onResume() {
        super.onResume()
        // Playback restarts on resume only if the user had not paused it before leaving.
        if (!isVideoPaused) playerView.play()
    }

    override fun onPause() {
        super.onPause()
        // The flag is saved and restored in case pausing the player reports onVideoPause, which
        // would set it to true. This way, leaving the screen is not taken as a user pause.
        val userPaused = isVideoPaused
        playerView.pause()
        isVideoPaused = userPaused
        viewModel.pauseVideo()
    }

    override fun onStop() {
        super.onStop()
        // Runs only when the screen is closing. Integer division drops partial seconds, so 12_750
        // ms is reported as 12.
        if (isFinishing) viewModel.trackVideoComplete((playerView.totalPlayedTimeMs / 1000).toInt())
    }

    /** Updates the footer while the remaining-seconds gate counts down. */
    internal inner class RemainSecFlowCollector : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            val current = ad ?: return
            // Keeps the call to action looking disabled while seconds remain. At 0 or below, it
            // restores the ad's own enabled state.
            if (value > 0) {
                updateFooterLook(false)
            } else {
                updateFooterLook(current.callToActionEnabled)
            }
        }
    }
}

/**
 * A factory named like the class, so callers can build the inner collector from an activity as if
 * calling a constructor.
 */
@Suppress("FunctionName")
internal fun RemainSecFlowCollector(owner: BaseVideoDetailActivity): FlowCollector<Int> = owner.RemainSecFlowCollector()

/** Starts the gate's countdown on the first play and resumes it on later ones. */
internal class VideoPlayerListenerImpl(val detailActivity: BaseVideoDetailActivity) : PlayerListener {
    override fun onVideoPlay() {
        detailActivity.isVideoPaused = false
        val viewModel = detailActivity.viewModel
        // The first play starts the countdown from maxDelayTime, and every later play resumes it.
        if (viewModel.isPlayed()) viewModel.resumeTimer() else viewModel.setTimerCount(detailActivity.maxDelayTime)
    }

    override fun onVideoPause() {
        detailActivity.isVideoPaused = true
        // A user pause also stops the view model's countdown, as onPause does.
        detailActivity.viewModel.pauseVideo()
    }
}
