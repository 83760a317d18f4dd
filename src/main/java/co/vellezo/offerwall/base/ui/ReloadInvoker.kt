/*
 * Asks the activity to reload its page on every invocation.
 */
package co.vellezo.offerwall.base.ui

internal class ReloadInvoker(private val provider: WebBaseActivity): () -> Unit{
    override fun invoke() {
        provider.reloadPage()
    }
}
