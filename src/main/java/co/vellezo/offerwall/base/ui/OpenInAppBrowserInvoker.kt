/*
 * Opens the given url and title in the host's in-app browser through webViewModel.
 */
package co.vellezo.offerwall.base.ui

internal class OpenInAppBrowserInvoker(private val host: WebBaseActivity) : (
    String,
    String
) -> Unit {
    override fun invoke(url: String, title: String) {
        host.webViewModel.openInAppBrowser(url, title)
    }
}
