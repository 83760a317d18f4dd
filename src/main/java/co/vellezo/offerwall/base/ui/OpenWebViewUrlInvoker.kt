/*
 * Forwards each URL it is invoked with to the host activity's webViewModel.openWebViewUrl.
 */
package co.vellezo.offerwall.base.ui

/**
 * Methods : openWebViewUrl (String) -> Unit
 */
internal class OpenWebViewUrlInvoker(
    private val host: WebBaseActivity,
) : (String) -> Unit {
    override fun invoke(url: String) {
        host.webViewModel.openWebViewUrl(url)
    }
}
