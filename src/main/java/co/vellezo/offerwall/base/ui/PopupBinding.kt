/*
 * View binding of ao_dialog_popup, the popup dialog; written by hand in the shape of a generated one.
 */
package co.vellezo.offerwall.base.ui

import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

class PopupBinding internal constructor(
    private val rootView: LinearLayout,
    val viewPager: ViewPager2,
    val indicator: TextView,
    val weeklyClose: TextView,
    val close: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): PopupBinding =
            inflater.inflateBinding(R.layout.ao_dialog_popup, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): PopupBinding =
            PopupBinding(
                rootView as LinearLayout,
                rootView.requireChild(R.id.ao_popup_view_pager),
                rootView.requireChild(R.id.ao_popup_indicator),
                rootView.requireChild(R.id.ao_popup_weekly_close),
                rootView.requireChild(R.id.ao_popup_close),
            )
    }
}
