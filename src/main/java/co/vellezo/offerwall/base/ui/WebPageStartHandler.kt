/*
 * Shows progress when a page starts loading and sets the firstLoad flag that the finish handler
 * reads.
 */
package co.vellezo.offerwall.base.ui

internal fun WebPageStartHandler(activity: WebBaseActivity): (String) -> Unit = { url ->
    activity.showProgress()
    activity.firstLoad = true
}
