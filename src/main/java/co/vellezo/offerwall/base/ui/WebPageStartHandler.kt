package co.vellezo.offerwall.base.ui

/**
 * Sets firstLoad on every page start, so the next finish reveals the web view.
 */
fun WebPageStartHandler(activity: WebBaseActivity): (String) -> Unit = { url ->
    activity.showLoading()
    activity.firstLoad = true
}
