/*
 * View binding of ao_network_error, the content of AONetworkErrorView; written by hand in the
 * shape of a generated one.
 */
package co.vellezo.offerwall.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import co.vellezo.offerwall.base.ui.view.AOButtonView

class AoNetworkErrorBinding private constructor(
    private val rootView: LinearLayout,
    internal val networkRetry: AOButtonView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): AoNetworkErrorBinding =
            inflater.inflateBinding(R.layout.ao_network_error, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): AoNetworkErrorBinding =
            AoNetworkErrorBinding(
                rootView as LinearLayout,
                rootView.requireChild(R.id.network_retry),
            )
    }
}
