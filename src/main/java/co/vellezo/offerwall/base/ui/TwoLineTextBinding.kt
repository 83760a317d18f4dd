/*
 * View binding of ao_two_line_text, the content of AOTwoLineTextView; written by hand in the
 * shape of a generated one.
 */
package co.vellezo.offerwall.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import co.vellezo.offerwall.base.ui.view.AOTextView

class TwoLineTextBinding internal constructor(
    private val rootView: ConstraintLayout,
    internal val aoTwoLineTextBottomText: AOTextView,
    internal val aoTwoLineTextTopText: AOTextView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): TwoLineTextBinding =
            inflater.inflateBinding(R.layout.ao_two_line_text, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): TwoLineTextBinding =
            TwoLineTextBinding(
                rootView as ConstraintLayout,
                rootView.requireChild(R.id.ao_two_line_text_bottom_text),
                rootView.requireChild(R.id.ao_two_line_text_top_text),
            )
    }
}
