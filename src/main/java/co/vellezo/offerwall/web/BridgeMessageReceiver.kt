/*
 * Exposes receiveMessage to page JavaScript and hands each incoming message string directly to the
 * web view's bridge for processing.
 */
package co.vellezo.offerwall.web

import android.webkit.JavascriptInterface
import co.vellezo.offerwall.web.view.AOWebView

/**
 * 웹뷰에서 전달되는 JavaScript interface 함수를 관리한다.
 */
internal class BridgeMessageReceiver(private val webView: AOWebView) {
    @JavascriptInterface
    fun receiveMessage(message: String) {
        webView.aoBridge.processMessage(message)
    }
}
