/*
 * Builds the web view's AOBridge on first use (AOWebView's lazy).
 */
package co.vellezo.offerwall.web

import co.vellezo.offerwall.web.view.AOWebView

internal class AOBridgeInitializer(private val webView: AOWebView) : () -> AOBridge {
    override fun invoke() = AOBridge(webView)
}
