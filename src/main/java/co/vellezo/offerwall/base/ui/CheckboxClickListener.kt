/*
 * The common dialog's checkbox listener.
 */
package co.vellezo.offerwall.base.ui

import android.view.View
import android.widget.CheckBox

/** Reports the checkbox's state after each tap. */
internal class CheckboxClickListener(
    private val checkBox: CheckBox,
    private val onChange: (Boolean) -> Unit,
) : (View) -> Unit {
    override fun invoke(view: View) = onChange(checkBox.isChecked)
}
