/*
 * Packages a script as a suspend action that evaluates it in the web view when invoked.
 */
package co.vellezo.offerwall.web

import co.vellezo.offerwall.web.view.AOWebView
import kotlinx.coroutines.CoroutineScope

/**
 * 웹뷰에서 스크립트를 실행한다.
 */
internal class EvaluateJavascriptAction(
    private val webView: AOWebView,
    private val script: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Because the callback is null, the script's result is never read.
        webView.evaluateJavascript(script, null)
    }
}
