/*
 * View binding of ao_indicator, the progress overlay; written by hand in the shape of a
 * generated one.
 */
package co.vellezo.offerwall.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

class IndicatorBinding internal constructor(
    private val rootView: ConstraintLayout,
    val indicator: AppCompatImageView,
) : ViewBinding {

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): IndicatorBinding =
            inflater.inflateBinding(R.layout.ao_indicator, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): IndicatorBinding =
            IndicatorBinding(
                rootView as ConstraintLayout,
                rootView.requireChild(R.id.indicator),
            )
    }
}
