/*
 * Loads the given URL into the list web screen's web view.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.web.ListWebActivity

internal class UrlLoader(
    private val activity: ListWebActivity
) {
    suspend operator fun invoke(url: String) {
        activity.binding.webView.loadUrl(url)
    }
}
