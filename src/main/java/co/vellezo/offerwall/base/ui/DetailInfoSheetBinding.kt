/*
 * View binding of ao_bottom_sheet_detail_info, the detail-info sheet; written by hand in the shape
 * of a generated one.
 */
package co.vellezo.offerwall.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding

/**
 * The constructor parameters follow bind's order: title, subtitle, event notice, notice detail,
 * then the notice image. All views are public.
 */
class DetailInfoSheetBinding internal constructor(
    private val rootView: NestedScrollView,
    val title: TextView,
    val subtitle: TextView,
    val eventNotice: TextView,
    val noticeDetail: TextView,
    val noticeImage: AppCompatImageView,
) : ViewBinding {

    /**
     * The root is a NestedScrollView, so long notice text scrolls inside the sheet. bind throws
     * ClassCastException for any other root type.
     */
    override fun getRoot(): NestedScrollView = rootView

    companion object {
        /**
         * inflate passes bind to inflateBinding as the factory. The sheet passes its container,
         * but with attachToParent left at false.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): DetailInfoSheetBinding =
            inflater.inflateBinding(R.layout.ao_bottom_sheet_detail_info, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): DetailInfoSheetBinding =
            DetailInfoSheetBinding(
                rootView as NestedScrollView,
                rootView.requireChild(R.id.ao_detail_info_title),
                rootView.requireChild(R.id.ao_detail_info_subtitle),
                rootView.requireChild(R.id.ao_detail_info_event_notice),
                rootView.requireChild(R.id.ao_detail_info_notice_detail),
                rootView.requireChild(R.id.ao_detail_info_notice_image),
            )
    }
}
