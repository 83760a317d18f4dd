/*
 * View binding of ao_popup_image_item, an image page of the popup dialog; written by hand in
 * the shape of a generated one.
 */
package co.vellezo.offerwall.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

class PopupImageItemBinding internal constructor(
    private val rootView: ConstraintLayout,
    val aoPopupImage: AppCompatImageView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): PopupImageItemBinding =
            inflater.inflateBinding(R.layout.ao_popup_image_item, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): PopupImageItemBinding =
            PopupImageItemBinding(
                rootView as ConstraintLayout,
                rootView.requireChild(R.id.ao_popup_image),
            )
    }
}
