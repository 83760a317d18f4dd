/*
 * When a page finishes, hides progress and, if firstLoad is set, replaces the placeholder with the
 * web view.
 */
package co.vellezo.offerwall.base.ui

import androidx.core.view.isGone
import androidx.core.view.isVisible

internal fun WebPageFinishedHandler(activity: WebBaseActivity): (String) -> Unit = { url ->
    activity.dismissProgress()
    if (activity.firstLoad) {
        activity.binding.webView.isVisible = true
        activity.binding.placeholderView.isGone = true
    }
}
