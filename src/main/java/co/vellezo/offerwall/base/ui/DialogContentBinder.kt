/*
 * Fills an OfferwallDialog's bound views from the stored texts and callbacks when invoked with that
 * dialog, so one instance can be passed wherever a dialog setup function is expected. The title,
 * checkbox and negative button change only when their values are given, while the positive button
 * is always shown. Dismiss behaviour is applied last.
 */
package co.vellezo.offerwall.base.ui

import android.content.Context
import android.view.View
import co.vellezo.offerwall.common.view.setOnAODebounceClickListener

class DialogContentBinder(
    private val message: String,
    private val title: String?,
    private val checkboxText: String?,
    private val positiveText: String?,
    private val host: Context,
    private val onPositiveClick: () -> Unit,
    private val negativeText: String?,
    private val onNegativeClick: () -> Unit,
    private val cancelable: Boolean,
    private val onDismiss: () -> Unit,
    private val onCheckboxClick: (checkBoxState: Boolean) -> Unit
) : (OfferwallDialog) -> Unit {

    override fun invoke(aoVellezoDialog: OfferwallDialog) {
        val binding = aoVellezoDialog.viewBinding.value

        with(binding) {
            dialogMessage.text = message
            title?.let { dialogTitle.text = it }

            // The checkbox stays in its layout state unless a label is given; its click listener
            // reports the new checked state to onCheckboxClick.
            checkboxText?.let {
                dialogCheckbox.visibility = View.VISIBLE
                dialogCheckbox.text = it
                dialogCheckbox.setOnAODebounceClickListener(CheckboxClickListener(dialogCheckbox, onCheckboxClick))
            }

            // A null or all-whitespace label falls back to the shared confirm string, so the
            // positive button never shows an empty text.
            val positiveButtonText = if (positiveText.isNullOrBlank()) host.getString(R.string.ao_common_confirm) else positiveText
            with(dialogPositive) {
                visibility = View.VISIBLE
                text = positiveButtonText
                setOnAODebounceClickListener(DismissOnClickListener(onPositiveClick, aoVellezoDialog))
            }

            // The negative button is only shown when a non-empty label is given.
            if ((negativeText ?: "").isNotEmpty()) {
                with(dialogNegative) {
                    visibility = View.VISIBLE
                    text = negativeText
                    setOnAODebounceClickListener(NegativeDismissOnClickListener(onNegativeClick, aoVellezoDialog))
                }
            }

            aoVellezoDialog.setDismissable(canBeDismissed = cancelable, cancelable = onDismiss)
        }
    }
}
