/*
 * View binding of ao_footer_item, the last row of the offerwall list; written by hand in the shape
 * of a generated one.
 */
package co.vellezo.offerwall.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding

class FooterItemBinding internal constructor(
    private val rootView: FrameLayout,
    val footerTop: AppCompatImageView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): FooterItemBinding =
            inflater.inflateBinding(R.layout.ao_footer_item, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): FooterItemBinding =
            FooterItemBinding(
                rootView as FrameLayout,
                rootView.requireChild(R.id.ao_footer_top),
            )
    }
}
