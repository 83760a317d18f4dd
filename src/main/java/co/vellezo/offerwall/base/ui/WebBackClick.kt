package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.web.WebActivity

/**
 * Returns a click handler that routes back clicks through the web activity's back dispatcher.
 */
internal fun WebBackClick(
    activity: WebActivity,
): () -> Unit = { activity.onBackPressedDispatcher.onBackPressed() }
