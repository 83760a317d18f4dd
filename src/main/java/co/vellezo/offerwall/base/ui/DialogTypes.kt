/*
 * The common dialog's other name and its checkbox listener.
 */
package co.vellezo.offerwall.base.ui

import android.view.View
import android.widget.CheckBox

typealias AODialog = OfferwallDialog

/** Reports the checkbox's state after each tap. */
internal class CheckboxClickListener(
    private val checkBox: CheckBox,
    private val onChange: (Boolean) -> Unit,
) : (View) -> Unit {
    override fun invoke(view: View) = onChange(checkBox.isChecked)
}

/** The host screens' layout inflater owner, for IndicatorViewInflater. */
typealias IndicatorHost = android.app.Activity
