/*
 * Toolbar menu action that casts the activity's viewModel value to AOListPagerViewModel and calls
 * onSupportClick with the localized support title.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.R as AppResources

import co.vellezo.offerwall.base.presenter.list.AOListPagerViewModel
import co.vellezo.offerwall.base.ui.list.ListPagerActivity

internal class ToolbarMenuClickAction(private val activity: ListPagerActivity) : () -> Unit {
    override fun invoke() {
        with(activity.viewModel.value as AOListPagerViewModel) {
            onSupportClick(activity.getString(AppResources.string.ao_support_title))
        }
    }
}
