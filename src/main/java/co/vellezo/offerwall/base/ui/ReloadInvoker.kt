/*
 * Asks the activity to reload its page on every invocation.
 */
package co.vellezo.offerwall.base.ui

internal class ReloadInvoker(private val activity: WebBaseActivity): () -> Unit{
    override fun invoke() {
        activity.reloadPage()
    }
}
