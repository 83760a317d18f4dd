/*
 * Shows one ad's detail screen, where bindDetail fills the title, subtitle, notice text and image,
 * toolbar and call-to-action button from a single AOAdDetail value. Text fields go through the
 * mark-highlight helper, and the notice image and its divider are shown or hidden as a pair
 * depending on the theme and whether an image URL exists. For ads that confirm participation
 * later, a collector job runs a timer text updater, and that job is cancelled on every rebind so
 * only the latest ad drives the footer. formatCountdownText builds a styled countdown string from
 * a seconds value, using the view model to format the time.
 */
package co.vellezo.offerwall.base.ui.detail

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.updatePadding
import co.vellezo.offerwall.base.presenter.vellezoViewModels
import co.vellezo.offerwall.base.presenter.detail.AODetailViewModel
import co.vellezo.offerwall.base.ui.BaseDetailActivity
import co.vellezo.offerwall.base.ui.CallToActionClickHandler
import co.vellezo.offerwall.base.ui.DetailActivityBinder
import co.vellezo.offerwall.base.ui.DetailLayoutBinding
import co.vellezo.offerwall.base.ui.ErrorViewProvider
import co.vellezo.offerwall.base.ui.EventCollectorUtil
import co.vellezo.offerwall.base.ui.ContentViewProvider
import co.vellezo.offerwall.base.ui.DetailTimerTextUpdater
import co.vellezo.offerwall.base.ui.R
import co.vellezo.offerwall.base.ui.ToolbarBackAction
import co.vellezo.offerwall.base.ui.ToolbarSupportAction
import co.vellezo.offerwall.base.ui.ToolbarProvider
import co.vellezo.offerwall.base.ui.applyMarkHighlight
import co.vellezo.offerwall.base.ui.isDarkMode
import co.vellezo.offerwall.common.ext.aoApplyMarkdown
import co.vellezo.offerwall.common.ext.aoDp
import co.vellezo.offerwall.common.utils.AOImageLoader
import co.vellezo.offerwall.common.view.AOCornerOutlineProvider
import co.vellezo.offerwall.common.view.setOnAODebounceClickListener
import co.vellezo.offerwall.model.entity.AOAdDetail
import kotlinx.coroutines.Job

internal class DetailActivity : BaseDetailActivity() {
    override val viewModel: AODetailViewModel by vellezoViewModels(AODetailViewModel::class)
    val toolbar by lazy(ToolbarProvider(this))
    override val errorView by lazy(ErrorViewProvider(this))
    override val contentView by lazy(ContentViewProvider(this))
    /**
     * Created lazily by the binder on first access and shared by every bind step below.
     */
    internal val binding: DetailLayoutBinding by lazy(DetailActivityBinder(this))
    /**
     * Holds the running footer collector so the next bindDetail can cancel it; null until an ad of
     * the next-participate or delay-completed kind is bound.
     */
    private var footerJob: Job? = null

    override fun onApplyInsets(insets: Insets) {
        // Pads the root by all four inset edges so the content stays inside them.
        binding.root.updatePadding(left = insets.left, top = insets.top, right = insets.right, bottom = insets.bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
    }

    /**
     * The event type is Unit, so there is nothing here to dispatch on.
     */
    override fun onEvent(event: Unit) {
        // 처리할 이벤트 없음
    }

    override fun bindDetail(ad: AOAdDetail) {
        // A blank image URL skips both the download and the 14dp rounded clipping, leaving the
        // image view untouched.
        ad.image.takeIf { it.isNotBlank() }?.let { url ->
            AOImageLoader.downloadFileAsync(url, binding.ivContent)

            binding.ivContent.apply {
                clipToOutline = true
                outlineProvider = AOCornerOutlineProvider(14f.aoDp())
            }
        }
        binding.tvTitle.applyMarkHighlight(ad.title)
        binding.tvSubTitle.applyMarkHighlight(ad.subtitle)

        // 이벤트 참여 유의사항
        val eventNotice = ad.eventNotice
        binding.tvEventNoticeTitle.apply {
            applyMarkHighlight(eventNotice)
            clipToOutline = true
            outlineProvider = AOCornerOutlineProvider(8f.aoDp())
        }
        ad.noticeDetail
            ?.takeIf { it.isNotBlank() }
            ?.run {
                binding.tvNoticeDetail.text = replace("\u30fb", "-").aoApplyMarkdown()
            }

        // 유의사항 이미지 있으면 보여주기
        val eventNoticeLightImage = ad.eventNoticeImage
        val eventNoticeDarkImage = ad.eventNoticeDarkImage
        // The dark variant is used only in night mode and only when it is non-blank; e.g. night
        // mode with a blank dark URL falls back to the light image.
        val noticeImage = if (isDarkMode() && !eventNoticeDarkImage.isNullOrBlank()) {
            eventNoticeDarkImage
        } else {
            eventNoticeLightImage
        }

        // The divider is shown and hidden together with the notice image.
        if (!noticeImage.isNullOrBlank()) {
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

        binding.ctCallToAction.apply {
            text = ad.callToAction

            // The enabled flag picks both the text colour and the background drawable, so the two
            // must stay in step.
            setTextColor(
                if (ad.callToActionEnabled) {
                    ContextCompat.getColor(this@DetailActivity, R.color.colorVellezoOnPrimary)
                } else {
                    ContextCompat.getColor(this@DetailActivity, R.color.ao_white)
                },
            )

            if (ad.callToActionEnabled) {
                setBackgroundResource(R.drawable.ao_detail_cta_enable_bg)
            } else {
                setBackgroundResource(R.drawable.ao_detail_cta_disable_bg)
            }
        }

        // Clicks go through the debounce listener, and the handler receives this activity rather
        // than the ad.
        binding.ctCallToAction.setOnAODebounceClickListener(CallToActionClickHandler(this))

        // 다음 참여 또는 지연 완료 유형은 참여 확인 액션을 별도로 등록해서 진행한다.
        // Each rebind ends the action of the ad bound before.
        footerJob?.cancel()
        // Only these two participation kinds get a footer collector; for other ads footerJob keeps
        // the reference to the job cancelled just above.
        if (ad.isNextParticipate || ad.isDelayCompleted) {
            footerJob = EventCollectorUtil.launch(this@DetailActivity, DetailTimerTextUpdater(this, ad))
        }

    }

    /**
     * Returns the text unchanged when seconds is zero or the key is absent; otherwise every
     * occurrence of the key is replaced by the view model's formatted time.
     */
    internal fun formatCountdownText(original: String, key: String, seconds: Long,): SpannableString {
        if (seconds == 0L || !original.contains(key)) {
            return SpannableString(original)
        }

        val calculatedTime = viewModel.getCalculatedTime(seconds)
        val result = original.replace(key, calculatedTime)
        // Both spans are anchored at the first place the formatted time appears in the result.
        val replaceIndex = result.indexOf(calculatedTime)

        if (replaceIndex < 0) {
            return SpannableString(result)
        }

        // Bold stops one character short of the time, e.g. "Left {t}" with "01:30": bold 0..4,
        // normal 5..10. A time at the very start leaves the bold span empty.
        val suffixIndex = 1

        return SpannableString(result).apply {
            setSpan(
                StyleSpan(Typeface.BOLD),
                // 시간 앞 문구는 bold체로
                0,
                (replaceIndex - suffixIndex).coerceAtLeast(0),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
            )

            // The time digits themselves are explicitly given normal weight.
            setSpan(
                StyleSpan(Typeface.NORMAL),
                // 실제 시간 숫자들 영역 normal이어야함
                replaceIndex,
                replaceIndex + calculatedTime.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
            )
        }
    }
}
