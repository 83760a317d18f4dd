/*
 * Shows an ad's detail in a layout with a video player. bindDetail fills the highlighted title and
 * subtitle, the notice text, a theme-dependent notice image and the toolbar, then hands video and
 * footer setup to the base class. Video is bound only when the URL, orientation and ratio are all
 * present, and only then is a scroll listener attached to the detail layout. The same listener
 * instance is removed in onDestroy, which is why it is held as a field.
 */
package co.vellezo.offerwall.base.ui.detail

import android.os.Bundle
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.updatePadding
import co.vellezo.offerwall.base.ui.BaseVideoDetailActivity
import co.vellezo.offerwall.base.ui.LandscapeBindingProvider
import co.vellezo.offerwall.base.ui.LandscapeContentViewProvider
import co.vellezo.offerwall.base.ui.LandscapeErrorViewProvider
import co.vellezo.offerwall.base.ui.LandscapePlayerViewProvider
import co.vellezo.offerwall.base.ui.LandscapeCallToActionViewProvider
import co.vellezo.offerwall.base.ui.LandscapeToolbarProvider
import co.vellezo.offerwall.base.ui.LandscapeVideoDetailBinding
import co.vellezo.offerwall.base.ui.ScrollChangeListener
import co.vellezo.offerwall.base.ui.ToolbarBackAction
import co.vellezo.offerwall.base.ui.ToolbarSupportAction
import co.vellezo.offerwall.base.ui.applyMarkHighlight
import co.vellezo.offerwall.base.ui.isDarkMode
import co.vellezo.offerwall.common.ext.aoApplyMarkdown
import co.vellezo.offerwall.common.ext.aoDp
import co.vellezo.offerwall.common.utils.AOImageLoader
import co.vellezo.offerwall.common.view.aoSetTopCornerOutline
import co.vellezo.offerwall.model.entity.AOAdDetail

internal class LandscapeVideoDetailActivity : BaseVideoDetailActivity() {
    internal val binding: LandscapeVideoDetailBinding by lazy(LandscapeBindingProvider(this))
    val toolbar by lazy(LandscapeToolbarProvider(this))
    override val errorView by lazy(LandscapeErrorViewProvider(this))
    override val contentView by lazy(LandscapeContentViewProvider(this))
    override val playerView by lazy(LandscapePlayerViewProvider(this))
    override val callToActionView by lazy(LandscapeCallToActionViewProvider(this))

    /**
     * One instance is kept for the activity's lifetime so that the removal in onDestroy targets
     * the object that was added.
     */
    private val scrollListener = ScrollChangeListener(this)

    override fun onApplyInsets(insets: Insets) {
        binding.root.updatePadding(
            left = insets.left,
            right = insets.right,
            top = insets.top,
            bottom = insets.bottom,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Detaches the listener registered in bindDetail from the detail layout's view tree
        // observer.
        binding.layoutDetail.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
    }

    override fun bindDetail(ad: AOAdDetail) {
        binding.tvTitle.applyMarkHighlight(ad.title)
        binding.tvSubTitle.applyMarkHighlight(ad.subtitle)

        // 이벤트 참여 유의사항
        val eventNotice = ad.eventNotice
        binding.tvEventNoticeTitle.apply {
            applyMarkHighlight(eventNotice)
            // Only the top corners are rounded here, by 5dp, unlike the full 8dp rounding of the
            // non-video detail screen.
            aoSetTopCornerOutline(5f.aoDp())
        }
        // Uses the same hyphen substitution and markdown conversion as the other detail screen; a
        // null or blank detail leaves the view as it was.
        ad.noticeDetail
            ?.takeIf { it.isNotBlank() }
            ?.run {
                binding.tvNoticeDetail.text = replace("\u30fb", "-").aoApplyMarkdown()
            }
        // 유의사항 이미지 있으면 보여주기
        val eventNoticeLightImage = ad.eventNoticeImage
        val eventNoticeDarkImage = ad.eventNoticeDarkImage
        // Night mode prefers a non-blank dark image, and the divider below follows whichever image
        // is chosen.
        val noticeImage = if (isDarkMode() && !eventNoticeDarkImage.isNullOrBlank()) {
            eventNoticeDarkImage
        } else {
            eventNoticeLightImage
        }

        if (!noticeImage.isNullOrBlank()){
            binding.ivEventNoticeImage.visibility = View.VISIBLE
            binding.eventNoticeDivider.visibility = View.VISIBLE
            noticeImage.let { AOImageLoader.downloadFileAsync(it, binding.ivEventNoticeImage) }
        } else {
            binding.ivEventNoticeImage.visibility = View.GONE
            binding.eventNoticeDivider.visibility = View.GONE
        }

        toolbar.bindToolbar(
            titleBar = ad.titleBar,
            backAction = ToolbarBackAction(this),
            supportAction = ToolbarSupportAction(this),
        )

        // The null checks in this takeIf are what let the !! reads below go through; a missing
        // delay time is passed as 0.
        ad.takeIf { it.videoUrl != null && it.videoOrientation != null && it.videoRatio != null }?.apply {
            bindVideo(
                videoUrl = videoUrl!!,
                thumbnail = image,
                videoOrientation = videoOrientation!!,
                videoRatio = videoRatio!!,
                maxDelayTime = callToActionEnableDelayTime ?: 0,
            )

            // Registered on each bind that has a video, after the player has been set up.
            binding.layoutDetail.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        }

        // Footer setup is left to the base class for every ad, with or without video.
        bindFooter(ad)
    }
}
