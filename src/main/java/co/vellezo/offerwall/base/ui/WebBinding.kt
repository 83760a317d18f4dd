/*
 * View binding of ao_activity_web, the layout of the web screens; written by hand in the shape of
 * a generated one. WebBaseActivity builds it as WebBinding(activity).
 */
package co.vellezo.offerwall.base.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import co.vellezo.offerwall.base.ui.view.AOBaseToolbar
import co.vellezo.offerwall.base.ui.view.AONetworkErrorView
import co.vellezo.offerwall.web.view.AOWebView

class WebBinding private constructor(
    private val rootView: ConstraintLayout,
    val aoContentWeb: AOWebView,
    val aoInAppToolbar: AOBaseToolbar,
    val aoNetworkErrorView: AONetworkErrorView,
    val placeholderView: View,
) : ViewBinding {

    /** The same view as [aoContentWeb], under the name the web helpers use. */
    val webView: AOWebView get() = aoContentWeb

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /** Inflates the layout with the activity's inflater, not attached. */
        operator fun invoke(activity: Activity): WebBinding = inflate(activity.layoutInflater)

        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): WebBinding =
            inflater.inflateBinding(R.layout.ao_activity_web, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): WebBinding =
            WebBinding(
                rootView as ConstraintLayout,
                rootView.requireChild(R.id.ao_content_web),
                rootView.requireChild(R.id.ao_in_app_toolbar),
                rootView.requireChild(R.id.ao_network_error_view),
                rootView.requireChild(R.id.placeholder_view),
            )
    }
}
