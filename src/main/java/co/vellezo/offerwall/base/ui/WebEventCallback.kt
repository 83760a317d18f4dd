/*
 * Routes the web view model's screen events to WebBaseActivity.handleWebEvent, and completes a
 * page dialog still pending when the web view leaves the window.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.presenter.web.AOWebEvent

internal class WebEventCallback(private val activity: WebBaseActivity) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        if (event is AOWebEvent) activity.handleWebEvent(event)
    }
}

internal class WebViewDetachHandler(private val activity: WebBaseActivity) : () -> Unit {
    override fun invoke() {
        activity.handleDialogResult(DialogResult.CANCEL)
    }
}
