/*
 * Reads tabs from the activity's AOListPagerViewModel.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.list.ListPagerActivity

internal class ListPagerTabsCollector(private val activity: ListPagerActivity) : suspend (Unit) -> Unit {
    override suspend fun invoke(unit: Unit) {
        activity.viewModel.value.tabs
    }
}
