/*
 * Click handler that runs the optional confirm callback first and then dismisses the dialog.
 */
package co.vellezo.offerwall.base.ui

import android.view.View

class DismissOnClickListener(private val onConfirm: (() -> Unit)?, private val dialog: OfferwallDialog) : (View) -> Unit {

    override fun invoke(view: View) {
        onConfirm?.invoke()
        dialog.dismiss()
    }
}
