/*
 * View binding of ao_two_line_button, the content of AOTwoLineButtonView; its root is the
 * button background; written by hand in the shape of a generated one.
 */
package co.vellezo.offerwall.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import co.vellezo.offerwall.base.ui.view.AOTextView

class AOTwoLineButtonBinding internal constructor(
    private val rootView: ConstraintLayout,
    val aoButtonBackground: ConstraintLayout,
    internal val aoButtonBottomText: AOTextView,
    internal val aoButtonTopText: AOTextView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): AOTwoLineButtonBinding =
            inflater.inflateBinding(R.layout.ao_two_line_button, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): AOTwoLineButtonBinding =
            AOTwoLineButtonBinding(
                rootView as ConstraintLayout,
                rootView,
                rootView.requireChild(R.id.ao_button_bottom_text),
                rootView.requireChild(R.id.ao_button_top_text),
            )
    }
}
