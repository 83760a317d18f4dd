/*
 * Forwards WebView page start, page finish and URL override events to optional handlers, and
 * decides which load errors are fatal. Both the current and the deprecated error callbacks go
 * through onMainFrameError for main-frame errors, which skips two analytics hosts, logs the code
 * and invokes the fatal callback only for a fixed set of codes.
 */
package co.vellezo.offerwall.base.ui

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import co.vellezo.offerwall.common.log.AOLogger

class AdWebViewClient(
    private val pageStartedListener: ((String) -> Unit)?,
    private val pageFinishedListener: ((String) -> Unit)?,
    private val urlOverrideListener: ((String) -> Boolean)?,
    private val fatalErrorListener: FatalErrorCallback?
) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        pageFinishedListener?.invoke(url)
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

        pageStartedListener?.invoke(url)
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        // No super call: it would hand main-frame errors on to the deprecated callback below too.
        // A subresource (an image, a script) that fails leaves the page itself standing.
        if (!request.isForMainFrame) return
        val errorCode = error.errorCode

        // A missing request URL becomes an empty string, which passes the host check and is then
        // judged by its code alone.
        onMainFrameError(errorCode, request.url?.toString().orEmpty())
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // The base implementation cancels the load, so pages with certificate errors do not load;
        // this override only adds a warning.
        super.onReceivedSslError(view, handler, error)
        AOLogger.w("!SSL Error - $error")
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Without a handler this falls back to the default behavior; otherwise the handler's
        // boolean decides whether the WebView skips loading the URL itself.
        return urlOverrideListener?.invoke(request.url.toString()) ?: super.shouldOverrideUrlLoading(view, request)
    }

    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return urlOverrideListener?.invoke(url) ?: super.shouldOverrideUrlLoading(view, url)
    }

    @Suppress("DEPRECATION")
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        onMainFrameError(errorCode, failingUrl.orEmpty())
    }

    fun onMainFrameError(errorCode: Int, url: String) {
        // Matching is a substring test anywhere in the URL, so a query parameter that contains one
        // of these hosts also suppresses the error. Errors like this are only logged and never
        // reach the fatal callback.
        if (url.contains("newrelic.com") || url.contains("google-analytics.com")) {
            AOLogger.w("isIgnoredDomainUrl : url=$url")
            return
        }

        logErrorCode(errorCode)

        // Only these seven codes call the fatal listener. For example, ERROR_TIMEOUT or
        // ERROR_HOST_LOOKUP is logged twice and otherwise ignored.
        when (errorCode) {
            ERROR_AUTHENTICATION,
            ERROR_PROXY_AUTHENTICATION,
            ERROR_IO,
            ERROR_REDIRECT_LOOP,
            ERROR_UNSUPPORTED_SCHEME,
            ERROR_FAILED_SSL_HANDSHAKE,
            ERROR_BAD_URL -> {
                AOLogger.w("Main frame fatal error: code=$errorCode, url=$url")
                fatalErrorListener?.invoke()
            }

            else -> {
                AOLogger.w("Main frame non-fatal(or unknown) error: code=$errorCode, url=$url")
            }
        }
    }

    /**
     * Logs the name of a known WebViewClient error code, or the raw number for any other value.
     */
    fun logErrorCode(code: Int) {
        when (code) {
            ERROR_TOO_MANY_REQUESTS -> AOLogger.w("!ERROR_TOO_MANY_REQUESTS")
            ERROR_FILE_NOT_FOUND -> AOLogger.w("!ERROR_FILE_NOT_FOUND")
            ERROR_FILE -> AOLogger.w("!ERROR_FILE")
            ERROR_BAD_URL -> AOLogger.w("!ERROR_BAD_URL")
            ERROR_FAILED_SSL_HANDSHAKE -> AOLogger.w("!ERROR_FAILED_SSL_HANDSHAKE")
            ERROR_UNSUPPORTED_SCHEME -> AOLogger.w("!ERROR_UNSUPPORTED_SCHEME")
            ERROR_REDIRECT_LOOP -> AOLogger.w("!ERROR_REDIRECT_LOOP")
            ERROR_TIMEOUT -> AOLogger.w("!ERROR_TIMEOUT")
            ERROR_IO -> AOLogger.w("!ERROR_IO")
            ERROR_CONNECT -> AOLogger.w("!ERROR_CONNECT")
            ERROR_PROXY_AUTHENTICATION -> AOLogger.w("!ERROR_PROXY_AUTHENTICATION")
            ERROR_AUTHENTICATION -> AOLogger.w("!ERROR_AUTHENTICATION")
            ERROR_UNSUPPORTED_AUTH_SCHEME -> AOLogger.w("!ERROR_UNSUPPORTED_AUTH_SCHEME")
            ERROR_HOST_LOOKUP -> AOLogger.w("!ERROR_HOST_LOOKUP")
            ERROR_UNKNOWN -> AOLogger.w("!ERROR_UNKNOWN")
            else -> AOLogger.w("!UNKNOWN_ERROR code=$code")
        }
    }
}
