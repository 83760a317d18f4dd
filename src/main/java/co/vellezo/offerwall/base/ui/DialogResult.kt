/*
 * The answer to a page's JavaScript alert or confirm, given to WebBaseActivity.handleDialogResult.
 */
package co.vellezo.offerwall.base.ui

internal enum class DialogResult {
    CONFIRM,
    CANCEL,
}
