/*
 * Shows an ad's detail in a portrait layout with a video player, binding the highlighted title and
 * subtitle and the toolbar before passing video, footer and info-click setup on. Video is bound
 * only when the URL, orientation and ratio are all non-null, and a missing delay time falls back
 * to DEFAULT_DELAY_TIME. The base class builds the footer, and the info text gets a debounced
 * handler that receives both the activity and the bound ad.
 */
package co.vellezo.offerwall.base.ui.detail

import android.os.Bundle
import androidx.core.graphics.Insets
import androidx.core.view.updatePadding
import co.vellezo.offerwall.base.ui.BaseVideoDetailActivity
import co.vellezo.offerwall.base.ui.PortraitBindingProvider
import co.vellezo.offerwall.base.ui.PortraitContentViewProvider
import co.vellezo.offerwall.base.ui.PortraitErrorViewProvider
import co.vellezo.offerwall.base.ui.PortraitInfoClickHandler
import co.vellezo.offerwall.base.ui.PortraitPlayerViewProvider
import co.vellezo.offerwall.base.ui.PortraitCallToActionViewProvider
import co.vellezo.offerwall.base.ui.PortraitToolbarProvider
import co.vellezo.offerwall.base.ui.PortraitVideoDetailBinding
import co.vellezo.offerwall.base.ui.ToolbarBackAction
import co.vellezo.offerwall.base.ui.ToolbarSupportAction
import co.vellezo.offerwall.base.ui.applyMarkHighlight
import co.vellezo.offerwall.common.view.setOnAODebounceClickListener
import co.vellezo.offerwall.model.entity.AOAdDetail

internal class PortraitVideoDetailActivity : BaseVideoDetailActivity() {
    internal val binding: PortraitVideoDetailBinding by lazy(PortraitBindingProvider(this))
    val toolbar by lazy(PortraitToolbarProvider(this))
    override val errorView by lazy(PortraitErrorViewProvider(this))
    override val contentView by lazy(PortraitContentViewProvider(this))
    override val playerView by lazy(PortraitPlayerViewProvider(this))
    override val callToActionView by lazy(PortraitCallToActionViewProvider(this))

    override fun onApplyInsets(insets: Insets) {
        // Applies all four inset edges as root padding, as the other detail screens do.
        binding.root.updatePadding(top = insets.top, bottom = insets.bottom, left = insets.left, right = insets.right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
    }

    override fun bindDetail(ad: AOAdDetail) {
        binding.tvTitle.applyMarkHighlight(ad.title)
        binding.tvSubtitle.applyMarkHighlight(ad.subtitle)

        toolbar.bindToolbar(
            titleBar = ad.titleBar,
            backAction = ToolbarBackAction(this),
            supportAction = ToolbarSupportAction(this),
        )

        // This guard is what makes the !! reads below non-null; without a URL, orientation and
        // ratio no player is bound, but the footer still is.
        ad.takeIf { it.videoUrl != null && it.videoOrientation != null && it.videoRatio != null }?.apply {
            bindVideo(
                videoUrl = videoUrl!!,
                thumbnail = image,
                videoOrientation = videoOrientation!!,
                videoRatio = videoRatio!!,
                maxDelayTime = ad.callToActionEnableDelayTime ?: DEFAULT_DELAY_TIME,
            )
        }

        bindFooter(ad)

        // A new handler is set on each bind, so clicks always see the most recently bound ad.
        binding.tvInfo.setOnAODebounceClickListener(PortraitInfoClickHandler(this, ad))
    }

    private companion object {
        /**
         * A zero delay, the same fallback the landscape screen writes inline.
         */
        private const val DEFAULT_DELAY_TIME = 0
    }
}
