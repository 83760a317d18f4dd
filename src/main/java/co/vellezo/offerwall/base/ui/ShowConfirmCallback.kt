/*
 * Adapts a six-argument confirm callback to the host's webViewModel.showWebDialog. It maps onOk,
 * onCancel and onDismiss to the positive, negative and dismiss actions, and passes the nullable
 * cancel text and actions through unchanged.
 */
package co.vellezo.offerwall.base.ui

internal class ShowConfirmCallback(private val host: WebBaseActivity) : (
    String,
    String,
    (() -> Unit)?,
    String?,
    (() -> Unit)?,
    (() -> Unit)?
) -> Unit {
    override fun invoke(
        message: String,
        positiveText: String,
        onOk: (() -> Unit)?,
        cancelText: String?,
        onCancel: (() -> Unit)?,
        onDismiss: (() -> Unit)?
    ) {
        host.webViewModel.showWebDialog(
            message = message,
            positiveText = positiveText,
            positiveClickListener = onOk,
            negativeText = cancelText,
            negativeClickListener = onCancel,
            onCancelListener = onDismiss
        )
    }
}
