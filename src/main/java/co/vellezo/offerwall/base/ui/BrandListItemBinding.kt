/*
 * View binding of ao_brand_list_item, a row of the offerwall list in brand style; written by
 * hand in the shape of a generated one.
 */
package co.vellezo.offerwall.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import co.vellezo.offerwall.base.ui.view.AOTextView

/**
 * The constructor order matches bind. The reward layout (ao_brand_list_reward_layout) is exposed
 * as callToAction, and the reward text comes from ao_brand_list_reward. The text views are
 * internal and the image and layout views are public.
 */
class BrandListItemBinding internal constructor(
    private val rootView: ConstraintLayout,
    val aoBrandListIcon: AppCompatImageView,
    val aoBrandListNew: AppCompatImageView,
    internal val rewardText: AOTextView,
    val callToAction: ConstraintLayout,
    internal val subtitle: AOTextView,
    internal val aoBrandListTime: AOTextView,
    internal val title: AOTextView,
) : ViewBinding {

    /**
     * bind casts the inflated root to ConstraintLayout, so a layout with another root type throws
     * ClassCastException.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * With the defaults, inflate creates a detached row with no parent. A list adapter would
         * normally pass the parent with attachToParent false.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): BrandListItemBinding =
            inflater.inflateBinding(R.layout.ao_brand_list_item, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): BrandListItemBinding =
            BrandListItemBinding(
                rootView as ConstraintLayout,
                rootView.requireChild(R.id.ao_brand_list_icon),
                rootView.requireChild(R.id.ao_brand_list_new),
                rootView.requireChild(R.id.ao_brand_list_reward),
                rootView.requireChild(R.id.ao_brand_list_reward_layout),
                rootView.requireChild(R.id.ao_brand_list_subtitle),
                rootView.requireChild(R.id.ao_brand_list_time),
                rootView.requireChild(R.id.ao_brand_list_title),
            )
    }
}
