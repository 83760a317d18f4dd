/*
 * View binding of ao_activity_landscape_video_detail, the landscape video detail screen;
 * written by hand in the shape of a generated one.
 */
package co.vellezo.offerwall.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import co.vellezo.offerwall.base.ui.view.AOBaseToolbar
import co.vellezo.offerwall.base.ui.view.AONetworkErrorView
import co.vellezo.offerwall.base.ui.view.AOPlayerView
import co.vellezo.offerwall.base.ui.view.AOTextView

/**
 * Holds the landscape video detail screen's root and its twelve child views, and the private
 * constructor leaves bind as the only way to build one. Several field names differ from their ids:
 * layoutDetail is the scroll view, tvEventNoticeTitle is the event header, tvNoticeDetail is the
 * notice, and contentView is the ConstraintLayout Group.
 */
class LandscapeVideoDetailBinding private constructor(
    private val rootView: ConstraintLayout,
    val toolbar: AOBaseToolbar,
    val layoutDetail: ScrollView,
    internal val aoLandscapeVideoDetailPlayer: AOPlayerView,
    internal val tvTitle: AOTextView,
    internal val tvSubTitle: AOTextView,
    internal val tvEventNoticeTitle: AOTextView,
    internal val tvNoticeDetail: AOTextView,
    val eventNoticeDivider: View,
    val ivEventNoticeImage: AppCompatImageView,
    internal val aoLandscapeVideoDetailCta: AOTextView,
    val contentView: Group,
    val aoLandscapeVideoDetailNetworkErrorView: AONetworkErrorView,
) : ViewBinding {

    /**
     * Returns the root as ConstraintLayout, so callers need no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * In bind, tvTitle, tvSubTitle, tvEventNoticeTitle, tvNoticeDetail and
     * aoLandscapeVideoDetailCta are all AOTextView, so moving one of their ids to another position
     * still compiles but fills the wrong field. LandscapeCallToActionViewProvider reads
     * aoLandscapeVideoDetailCta, so a swap there would hand it a different text view. A root that
     * is not a ConstraintLayout throws ClassCastException before any child is looked up.
     */
    companion object {
        /**
         * With the defaults, the screen is inflated with no parent and is not attached, and ::bind
         * builds the binding from the inflated root.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): LandscapeVideoDetailBinding =
            inflater.inflateBinding(R.layout.ao_activity_landscape_video_detail, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): LandscapeVideoDetailBinding =
            LandscapeVideoDetailBinding(
                rootView as ConstraintLayout,
                rootView.requireChild(R.id.ao_landscape_video_detail_toolbar),
                rootView.requireChild(R.id.ao_landscape_video_detail_scroll_view),
                rootView.requireChild(R.id.ao_landscape_video_detail_player),
                rootView.requireChild(R.id.ao_landscape_video_detail_title),
                rootView.requireChild(R.id.ao_landscape_video_detail_subtitle),
                rootView.requireChild(R.id.ao_landscape_video_detail_event_header),
                rootView.requireChild(R.id.ao_landscape_video_detail_notice),
                rootView.requireChild(R.id.ao_landscape_video_detail_divider),
                rootView.requireChild(R.id.ao_landscape_video_detail_event_image),
                rootView.requireChild(R.id.ao_landscape_video_detail_cta),
                rootView.requireChild(R.id.ao_landscape_video_detail_group),
                rootView.requireChild(R.id.ao_landscape_video_detail_network_error_view),
            )
    }
}
