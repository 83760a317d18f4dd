/*
 * Returns a click handler that sends back clicks through the activity's back dispatcher.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.web.ListWebActivity

internal fun ListWebBackClick(
    activity: ListWebActivity,
): () -> Unit = { activity.onBackPressedDispatcher.onBackPressed() }
