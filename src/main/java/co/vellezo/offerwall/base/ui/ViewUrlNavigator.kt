/*
 * The url and its from are fixed at construction, so every invocation navigates to the same page.
 */
package co.vellezo.offerwall.base.ui

internal class ViewUrlNavigator(private val activity: WebBaseActivity, private val url: String, private val from: String): () -> Unit {
    override fun invoke() {
        activity.webViewModel.navigateViewUrl(url, from)
    }
}
