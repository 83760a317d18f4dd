package co.vellezo.offerwall.base.ui

fun WebUrlOverrideHandler(activity: WebBaseActivity): (String) -> Boolean = { url ->
    if (url.isEmpty()) {
        false
    } else {
        // Only http(s) URLs are loaded in the web view; any other non-empty URL is still consumed.
        if (url.matches(Regex("^(https?)://.*"))) {
            activity.binding.webView.loadUrl(url)
        }
        true
    }
}
