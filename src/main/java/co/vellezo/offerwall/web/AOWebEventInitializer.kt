/*
 * Builds the web view's AOWebEvent sender on first use (AOWebView's lazy).
 */
package co.vellezo.offerwall.web

import co.vellezo.offerwall.web.view.AOWebView

internal class AOWebEventInitializer(private val webView: AOWebView) : () -> AOWebEvent {
    override fun invoke() = AOWebEvent(webView)
}
