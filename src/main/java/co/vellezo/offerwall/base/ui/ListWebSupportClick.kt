/*
 * Returns a click handler that passes the localized support title to the view model's support
 * action.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.web.ListWebActivity

internal fun ListWebSupportClick(
    activity: ListWebActivity,
): () -> Unit = {
    val title = activity.getString(R.string.ao_support_title)
    activity.viewModel.onSupportClick(title)
}
