/*
 * Callback with no arguments that finishes the given web activity when invoked.
 */
package co.vellezo.offerwall.base.ui

internal class FinishActivityAction(private val activity: WebBaseActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
