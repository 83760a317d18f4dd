/*
 * Bottom sheet with an ad's detail info (title, subtitle, event notice, notice detail and image);
 * tells its opener when it is dismissed.
 */
package co.vellezo.offerwall.base.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import co.vellezo.offerwall.base.presenter.detailinfo.AODetailInfoViewModel
import co.vellezo.offerwall.base.presenter.vellezoViewModels
import co.vellezo.offerwall.common.ext.aoApplyMarkdown
import co.vellezo.offerwall.common.utils.AOImageLoader
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Reads the detail info from its view model once, when the view is created, and fills the sheet
 * from it.
 */
internal class DetailInfoBottomSheet : BottomSheetDialogFragment() {

    /**
     * Set by the opener. It runs after the base dismissal on every dismiss, and null means nothing
     * runs.
     */
    var onDismiss: (() -> Unit)? = null

    private val viewModel by vellezoViewModels(AODetailInfoViewModel::class)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DetailInfoSheetBinding.inflate(inflater, container)
        // If no detail info is available, the inflated layout is returned as is.
        viewModel.detailInfo?.let { info ->
            binding.title.applyMarkHighlight(info.title)
            binding.subtitle.applyMarkHighlight(info.subtitle)
            binding.eventNotice.applyMarkHighlight(info.eventNotice)
            // Each katakana middle dot (U+30FB) becomes a hyphen before the markdown is applied. A
            // null notice detail leaves the view's text untouched.
            info.noticeDetail?.let { binding.noticeDetail.text = it.replace("\u30fb", "-").aoApplyMarkdown() }
            // The dark image is used only in dark mode and only when it is not blank. Otherwise
            // the light image is used, which may itself be null or blank.
            val image = if (requireActivity().isDarkMode() && !info.eventNoticeDarkImage.isNullOrBlank()) {
                info.eventNoticeDarkImage
            } else {
                info.eventNoticeImage
            }
            // The image view is hidden when there is no usable image, and a download starts only
            // when there is one.
            binding.noticeImage.isVisible = !image.isNullOrBlank()
            if (!image.isNullOrBlank()) AOImageLoader.downloadFileAsync(image, binding.noticeImage)
        }
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base class has handled the dismissal.
        onDismiss?.invoke()
    }
}
