package co.vellezo.offerwall.base.ui

internal fun WebUrlOverrideHandler(activity: WebBaseActivity): (String) -> Boolean = { url ->
    if (url.isEmpty()) {
        false
    } else {
        // Only http(s) URLs are loaded in the web view; any other non-empty URL (intent:, market:,
        // ...) is opened outside it.
        if (url.matches(Regex("^(https?)://.*"))) {
            activity.binding.webView.loadUrl(url)
        } else {
            activity.launchExternalUrl(url)
        }
        true
    }
}
