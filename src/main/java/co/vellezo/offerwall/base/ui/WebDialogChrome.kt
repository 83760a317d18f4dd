/*
 * Chrome client of the web screens: the page's JavaScript alert and confirm open the SDK dialog
 * and wait in WebBaseActivity.pendingJsResult for its answer; console messages go to the screen's
 * shouldOverrideMessage.
 */
package co.vellezo.offerwall.base.ui

import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

internal class WebDialogChrome(private val activity: WebBaseActivity) : WebChromeClient() {

    override fun onJsAlert(view: WebView, url: String?, message: String, result: JsResult): Boolean =
        show(message, result, null)

    override fun onJsConfirm(view: WebView, url: String?, message: String, result: JsResult): Boolean =
        show(message, result, activity.getString(R.string.ao_common_cancel))

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean =
        activity.shouldOverrideMessage(consoleMessage.message()) || super.onConsoleMessage(consoleMessage)

    private fun show(message: String, result: JsResult, negativeText: String?): Boolean {
        activity.pendingJsResult = result
        activity.webViewModel.showWebDialog(
            message = message,
            positiveClickListener = { activity.handleDialogResult(DialogResult.CONFIRM) },
            negativeText = negativeText,
            negativeClickListener = CancelAction(activity),
            onCancelListener = CancelAction(activity),
        )
        return true
    }
}
