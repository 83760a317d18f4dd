/*
 * Network error view inflated from its layout, whose only wired control is a retry button. The
 * host passes a callback that runs on each tap.
 */
package co.vellezo.offerwall.base.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import co.vellezo.offerwall.base.ui.AoNetworkErrorBinding

class AONetworkErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = AoNetworkErrorBinding.inflate(LayoutInflater.from(context), this, true)

    fun setOnNetworkRetryClickListener(onRetry: () -> Unit) {
        // setOnClickListener replaces the previous listener, so only the latest retry callback
        // runs.
        binding.networkRetry.setOnClickListener {
            onRetry()
        }
    }
}
