/*
 * Reads tabs from the activity's view model after casting it to AOListPagerViewModel; the cast
 * throws if the view model is another type.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.presenter.list.AOListPagerViewModel
import co.vellezo.offerwall.base.ui.list.ListPagerActivity

class ListPagerTabsCollector(private val activity: ListPagerActivity) {
    suspend operator fun invoke() {
        (activity.viewModel.value as AOListPagerViewModel).tabs
    }
}
