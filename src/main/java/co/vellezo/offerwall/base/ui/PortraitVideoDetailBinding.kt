/*
 * View binding of ao_activity_portrait_video_detail, the portrait video detail screen; written
 * by hand in the shape of a generated one.
 */
package co.vellezo.offerwall.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import co.vellezo.offerwall.base.ui.view.AOBaseToolbar
import co.vellezo.offerwall.base.ui.view.AONetworkErrorView
import co.vellezo.offerwall.base.ui.view.AOPlayerView
import co.vellezo.offerwall.base.ui.view.AOTextView

/**
 * Fields match layout ids by position, not by name. For example, tvInfo is
 * ao_portrait_video_detail_info and toolbar is ao_portrait_toolbar. Setting the Group's visibility
 * changes every view it references.
 */
class PortraitVideoDetailBinding internal constructor(
    private val rootView: ConstraintLayout,
    val aoPortraitNetworkErrorView: AONetworkErrorView,
    val toolbar: AOBaseToolbar,
    internal val aoPortraitVideoDetailCta: AOTextView,
    val aoPortraitVideoDetailGroup: Group,
    internal val tvInfo: AOTextView,
    internal val tvTitle: AOTextView,
    internal val aoPortraitVideoPlayer: AOPlayerView,
    internal val tvSubtitle: AOTextView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    /**
     * bind passes views to the constructor by position. Swapping two of the AOTextView lines would
     * still compile but bind the wrong views. The root is cast to ConstraintLayout, which throws
     * ClassCastException for any other root type.
     */
    companion object {
        /**
         * By default there is no parent and no attachment, and ::bind is passed to inflateBinding
         * to build the result.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): PortraitVideoDetailBinding =
            inflater.inflateBinding(R.layout.ao_activity_portrait_video_detail, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): PortraitVideoDetailBinding =
            PortraitVideoDetailBinding(
                rootView as ConstraintLayout,
                rootView.requireChild(R.id.ao_portrait_network_error_view),
                rootView.requireChild(R.id.ao_portrait_toolbar),
                rootView.requireChild(R.id.ao_portrait_video_detail_cta),
                rootView.requireChild(R.id.ao_portrait_video_detail_group),
                rootView.requireChild(R.id.ao_portrait_video_detail_info),
                rootView.requireChild(R.id.ao_portrait_video_detail_title),
                rootView.requireChild(R.id.ao_portrait_video_player),
                rootView.requireChild(R.id.ao_portrait_video_subtitle),
            )
    }
}
