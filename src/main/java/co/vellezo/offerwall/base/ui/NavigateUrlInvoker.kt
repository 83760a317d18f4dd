/*
 * Forwards each URL it is invoked with to the host activity's webViewModel.navigateUrl.
 */
package co.vellezo.offerwall.base.ui

/**
 * Methods : navigateUrl (String) -> Unit
 */
internal class NavigateUrlInvoker(
    private val host: WebBaseActivity,
) : (String) -> Unit {
    override fun invoke(url: String) {
        host.webViewModel.navigateUrl(url)
    }
}
