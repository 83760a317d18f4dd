/*
 * Click listener that runs the optional callback first and then dismisses the dialog; a null
 * callback is skipped.
 */
package co.vellezo.offerwall.base.ui

import android.view.View

internal class NegativeDismissOnClickListener(
    private val onClick: (() -> Unit)?,
    private val dialog: OfferwallDialog
) : (View) -> Unit {
    override fun invoke(view: View) {
        onClick?.invoke()
        dialog.dismiss()
    }
}
