/*
 * Adapts the host's message dialog into a plain function of message, button text and click
 * callback.
 */
package co.vellezo.offerwall.base.ui

internal fun ShowMessageDialog(host: WebBaseActivity): (String, String, () -> Unit) -> Unit = {
    message, positiveButtonText, onPositiveClick ->
    host.showMessageDialog(
        message = message,
        positiveButtonText = positiveButtonText,
        onPositiveClick = { onPositiveClick() }
    )
}
