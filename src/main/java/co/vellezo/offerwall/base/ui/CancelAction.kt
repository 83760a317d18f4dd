/*
 * A function object that reports a CANCEL dialog result to the owning web activity each time it is
 * invoked.
 */
package co.vellezo.offerwall.base.ui

internal class CancelAction(
    private val owner: WebBaseActivity
) : () -> Unit {
    override fun invoke() {
        owner.handleDialogResult(DialogResult.CANCEL)
    }
}
