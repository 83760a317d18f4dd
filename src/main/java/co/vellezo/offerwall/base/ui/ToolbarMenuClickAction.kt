/*
 * Toolbar menu action that calls onSupportClick on the activity's AOListPagerViewModel with the
 * localized support title.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.R as AppResources

import co.vellezo.offerwall.base.ui.list.ListPagerActivity

internal class ToolbarMenuClickAction(private val activity: ListPagerActivity) : () -> Unit {
    override fun invoke() {
        with(activity.viewModel.value) {
            onSupportClick(activity.getString(AppResources.string.ao_support_title))
        }
    }
}
