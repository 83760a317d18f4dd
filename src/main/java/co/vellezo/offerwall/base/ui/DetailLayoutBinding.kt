/*
 * View binding of ao_activity_detail, the ad detail screen; written by hand in the shape of a
 * generated one. The constructor takes the views in DetailActivityBinder's order; the property
 * names are the ones DetailActivity reads.
 */
package co.vellezo.offerwall.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import co.vellezo.offerwall.base.ui.view.AOBaseToolbar
import co.vellezo.offerwall.base.ui.view.AONetworkErrorView
import co.vellezo.offerwall.base.ui.view.AOTextView

class DetailLayoutBinding internal constructor(
    private val rootView: ConstraintLayout,
    val group: Group,
    internal val ctCallToAction: AOTextView,
    internal val tvEventNoticeTitle: AOTextView,
    val ivEventNoticeImage: AppCompatImageView,
    val ivContent: AppCompatImageView,
    internal val infoDescription: AOTextView,
    val networkErrorView: AONetworkErrorView,
    internal val tvNoticeDetail: AOTextView,
    internal val tvSubTitle: AOTextView,
    internal val tvTitle: AOTextView,
    val toolbar: AOBaseToolbar,
) : ViewBinding {

    /** The divider shown with the notice image; DetailActivityBinder only checks that it exists. */
    val eventNoticeDivider: View = rootView.requireChild(R.id.ao_detail_info_description_divider)

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): DetailLayoutBinding =
            inflater.inflateBinding(R.layout.ao_activity_detail, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): DetailLayoutBinding =
            DetailLayoutBinding(
                rootView as ConstraintLayout,
                rootView.requireChild(R.id.ao_detail_ad_group),
                rootView.requireChild(R.id.ao_detail_cta),
                rootView.requireChild(R.id.ao_detail_event_header),
                rootView.requireChild(R.id.ao_detail_event_image),
                rootView.requireChild(R.id.ao_detail_image),
                rootView.requireChild(R.id.ao_detail_info_description),
                rootView.requireChild(R.id.ao_detail_network_error_view),
                rootView.requireChild(R.id.ao_detail_notice),
                rootView.requireChild(R.id.ao_detail_subtitle),
                rootView.requireChild(R.id.ao_detail_title),
                rootView.requireChild(R.id.ao_detail_toolbar),
            )
    }
}
