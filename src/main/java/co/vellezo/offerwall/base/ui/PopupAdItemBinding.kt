/*
 * View binding of ao_popup_ad_item, an ad page of the popup dialog; written by hand in the
 * shape of a generated one.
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

class PopupAdItemBinding internal constructor(
    private val rootView: ConstraintLayout,
    internal val aoPopupCta: AOButtonView,
    internal val aoPopupSubtitle: AOTextView,
    val aoPopupThumbnail: AppCompatImageView,
    internal val aoPopupTitle: AOTextView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): PopupAdItemBinding =
            inflater.inflateBinding(R.layout.ao_popup_ad_item, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): PopupAdItemBinding =
            PopupAdItemBinding(
                rootView as ConstraintLayout,
                rootView.requireChild(R.id.ao_popup_cta),
                rootView.requireChild(R.id.ao_popup_subtitle),
                rootView.requireChild(R.id.ao_popup_thumbnail),
                rootView.requireChild(R.id.ao_popup_title),
            )
    }
}
