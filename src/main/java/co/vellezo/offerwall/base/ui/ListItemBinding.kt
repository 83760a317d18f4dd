/*
 * View binding of ao_list_item, a row of the offerwall list in LIST style; written by hand in
 * the shape of a generated one.
 */
package co.vellezo.offerwall.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import co.vellezo.offerwall.base.ui.view.AOButtonView
import co.vellezo.offerwall.base.ui.view.AOTextView
import co.vellezo.offerwall.base.ui.view.AOTwoLineButtonView

/**
 * Holds one list row's root and its seven child views, including two call-to-action views:
 * aoListCta, a one-line button, and aoListTimerCta, a two-line button. The internal constructor
 * leaves inflate and bind as the only ways to build one from outside the module, and
 * ListItemBindingViewHolder keeps the result.
 */
class ListItemBinding internal constructor(
    private val rootView: ConstraintLayout,
    internal val aoListCta: AOButtonView,
    internal val highlightBadgeTv: AOTextView,
    val aoListIcon: AppCompatImageView,
    val aoListNew: AppCompatImageView,
    internal val subTitle: AOTextView,
    val aoListTimerCta: AOTwoLineButtonView,
    internal val title: AOTextView,
) : ViewBinding {

    /**
     * Typed as ConstraintLayout, so callers need no cast; ListItemBindingViewHolder hands this
     * root to RecyclerView.ViewHolder.
     */
    override fun getRoot(): ConstraintLayout = rootView

    /**
     * In bind, highlightBadgeTv, subTitle and title are all AOTextView, and aoListIcon and
     * aoListNew are both AppCompatImageView, so swapping ids within either set still compiles but
     * fills the wrong field.
     */
    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): ListItemBinding =
            inflater.inflateBinding(R.layout.ao_list_item, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): ListItemBinding =
            ListItemBinding(
                rootView as ConstraintLayout,
                rootView.requireChild(R.id.ao_list_cta),
                rootView.requireChild(R.id.ao_list_highlight_badge),
                rootView.requireChild(R.id.ao_list_icon),
                rootView.requireChild(R.id.ao_list_new),
                rootView.requireChild(R.id.ao_list_subtitle),
                rootView.requireChild(R.id.ao_list_timer_cta),
                rootView.requireChild(R.id.ao_list_title),
            )
    }
}
