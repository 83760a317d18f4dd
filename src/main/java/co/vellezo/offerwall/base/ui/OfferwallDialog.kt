/*
 * Shows inflated content in a container with 12f rounded corners. The caller's onLayout block runs
 * once onCreate has set the content view, and onStart stretches the window to full width.
 * setDismissable ties back presses and outside touches to the same flag, and sends any cancel to
 * the given callback.
 */
package co.vellezo.offerwall.base.ui

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams
import co.vellezo.offerwall.common.view.aoSetCornerOutline
import co.vellezo.offerwall.base.ui.R as AppResources

/**
 * Dialog with a rounded container whose content is set up by [onLayout].
 */
class OfferwallDialog(context: Context, private val onLayout: OfferwallDialog.() -> Unit) : Dialog(context, AppResources.style.AO_AppTheme_DialogDim) {

    /**
     * The binding is inflated on first access, so code that reads it before the dialog is shown
     * gets the same instance that onCreate uses.
     */
    internal val viewBinding: Lazy<OfferwallDialogBinding> = lazy { OfferwallDialogBinding.inflate(LayoutInflater.from(context)) }

    fun setDismissable(
        canBeDismissed: Boolean,
        cancelable: (() -> Any?)?,
    ) {
        this.setCancelable(canBeDismissed)
        this.setCanceledOnTouchOutside(canBeDismissed)
        this.setOnCancelListener { onCancel(cancelable) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.value.root)
        viewBinding.value.aoDialogContainer.aoSetCornerOutline(12f)
        onLayout()
    }

    override fun onStart() {
        super.onStart()
        val window = this.window
        if (window != null) {
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
    }

    companion object {
        private fun onCancel(cancelable: (() -> Any?)?) {
            cancelable?.invoke()
        }
    }
}
