/*
 * View binding of ao_button, the content of AOButtonView; its root is the button background;
 * written by hand in the shape of a generated one.
 */
package co.vellezo.offerwall.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import co.vellezo.offerwall.base.ui.view.AOTextView

class AoButtonBinding private constructor(
    private val rootView: ConstraintLayout,
    val aoButtonBackground: ConstraintLayout,
    internal val aoButtonText: AOTextView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): AoButtonBinding =
            inflater.inflateBinding(R.layout.ao_button, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): AoButtonBinding =
            AoButtonBinding(
                rootView as ConstraintLayout,
                rootView,
                rootView.requireChild(R.id.ao_button_text),
            )
    }
}
