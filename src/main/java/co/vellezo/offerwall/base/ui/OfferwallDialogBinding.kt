/*
 * View binding of ao_dialog, the content of OfferwallDialog; written by hand in the shape of a
 * generated one.
 */
package co.vellezo.offerwall.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import co.vellezo.offerwall.base.ui.view.AOTextView

/**
 * The constructor is private, so instances come only from inflate or bind. The container and
 * checkbox are public, while the text views are module-internal.
 */
class OfferwallDialogBinding private constructor(
    private val rootView: FrameLayout,
    val aoDialogContainer: ConstraintLayout,
    val dialogCheckbox: CheckBox,
    internal val dialogMessage: AOTextView,
    internal val dialogNegative: AOTextView,
    internal val dialogPositive: AOTextView,
    internal val dialogTitle: AOTextView,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): OfferwallDialogBinding =
            inflater.inflateBinding(R.layout.ao_dialog, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): OfferwallDialogBinding =
            OfferwallDialogBinding(
                rootView as FrameLayout,
                rootView.requireChild(R.id.ao_dialog_container),
                rootView.requireChild(R.id.dialog_checkbox),
                rootView.requireChild(R.id.dialog_message),
                rootView.requireChild(R.id.dialog_negative),
                rootView.requireChild(R.id.dialog_positive),
                rootView.requireChild(R.id.dialog_title),
            )
    }
}
