/*
 * Reads tabs from the activity's view model after casting it to AOListPagerViewModel; the cast
 * throws if the view model is another type.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.presenter.list.AOListPagerViewModel
import co.vellezo.offerwall.base.ui.list.ListPagerActivity

internal class ListPagerTabsCollector(private val activity: ListPagerActivity) : suspend (Unit) -> Unit {
    override suspend fun invoke(unit: Unit) {
        (activity.viewModel.value as AOListPagerViewModel).tabs
    }
}
