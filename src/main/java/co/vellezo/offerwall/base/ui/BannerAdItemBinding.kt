/*
 * View binding of ao_banner_ad_item, an ad page of the list's banner carousel; written by hand
 * in the shape of a generated one.
 */
package co.vellezo.offerwall.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import co.vellezo.offerwall.base.ui.view.AOTextView

class BannerAdItemBinding private constructor(
    private val rootView: ConstraintLayout,
    val aoBannerIcon: AppCompatImageView,
    internal val aoBannerTitle: AOTextView,
    internal val aoBannerSubtitle: AOTextView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): BannerAdItemBinding =
            inflater.inflateBinding(R.layout.ao_banner_ad_item, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): BannerAdItemBinding =
            BannerAdItemBinding(
                rootView as ConstraintLayout,
                rootView.requireChild(R.id.ao_banner_icon),
                rootView.requireChild(R.id.ao_banner_title),
                rootView.requireChild(R.id.ao_banner_subtitle),
            )
    }
}
