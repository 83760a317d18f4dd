/*
 * View binding of ao_banner_image_item, an image page of the list's banner carousel; written by
 * hand in the shape of a generated one.
 */
package co.vellezo.offerwall.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding

class BannerImageItemBinding private constructor(
    private val rootView: FrameLayout,
    val aoBannerImage: AppCompatImageView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): BannerImageItemBinding =
            inflater.inflateBinding(R.layout.ao_banner_image_item, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): BannerImageItemBinding =
            BannerImageItemBinding(
                rootView as FrameLayout,
                rootView.requireChild(R.id.ao_banner_image),
            )
    }
}
