/*
 * Passes a popup click, with its position, unchanged to the list pager screen's view model.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.list.ListPagerActivity
import co.vellezo.offerwall.model.entity.AOPopup

/**
 * Listener : onPopupClick (int, @NonNull AOPopup) -> Unit
 */
internal class ListPagerPopupClickHandler(
    private val activity: ListPagerActivity,
) : (Int, AOPopup) -> Unit {
    override fun invoke(position: Int, popup: AOPopup) {
        // The view model is read from activity.viewModel at each click.
        val viewModel = activity.viewModel.value
        viewModel.onPopupClick(position, popup)
    }
}
