/*
 * View binding of ao_bottom_sheet_sort, the sort sheet; written by hand in the shape of a generated one.
 */
package co.vellezo.offerwall.base.ui

import android.widget.LinearLayout
import android.widget.TextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

class SortBinding internal constructor(
    private val rootView: LinearLayout,
    val sortList: LinearLayout,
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
        ): SortBinding =
            inflater.inflateBinding(R.layout.ao_bottom_sheet_sort, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): SortBinding =
            SortBinding(
                rootView as LinearLayout,
                rootView.requireChild(R.id.ao_sort_list),
                rootView.requireChild(R.id.ao_sort_close),
            )
    }
}
