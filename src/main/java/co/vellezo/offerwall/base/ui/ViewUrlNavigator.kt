/*
 * The url and title are fixed at construction, so every invocation navigates to the same page.
 */
package co.vellezo.offerwall.base.ui

internal class ViewUrlNavigator(private val provider: WebBaseActivity, private val url: String, private val pageTitle: String): () -> Unit {
    override fun invoke() {
        provider.webViewModel.navigateViewUrl(url, pageTitle)
    }
}
