/*
 * View binding of ao_dialog_splash, the splash dialog; written by hand in the shape of a generated one.
 */
package co.vellezo.offerwall.base.ui

import android.widget.LinearLayout
import android.widget.TextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

class SplashBinding internal constructor(
    private val rootView: LinearLayout,
    val infoText: TextView,
    val totalReward: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false,
        ): SplashBinding =
            inflater.inflateBinding(R.layout.ao_dialog_splash, parent, attachToParent, ::bind)

        /** Throws NullPointerException naming the first required view the layout lacks. */
        @JvmStatic
        fun bind(rootView: View): SplashBinding =
            SplashBinding(
                rootView as LinearLayout,
                rootView.requireChild(R.id.ao_splash_info_text),
                rootView.requireChild(R.id.ao_splash_total_reward),
            )
    }
}
