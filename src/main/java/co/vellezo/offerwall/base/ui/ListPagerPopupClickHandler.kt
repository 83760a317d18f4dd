package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.presenter.list.AOListPagerViewModel
import co.vellezo.offerwall.base.ui.list.ListPagerActivity
import co.vellezo.offerwall.model.entity.AOPopup

/**
 * Listener : onPopupClick (int, @NonNull AOPopup) -> Unit
 */
internal class ListPagerPopupClickHandler(
    private val activity: ListPagerActivity,
) : (Int, AOPopup) -> Unit {
    override fun invoke(position: Int, popup: AOPopup) {
        // The cast throws if the activity's view model is not an AOListPagerViewModel.
        val viewModel = activity.viewModel.value as AOListPagerViewModel
        viewModel.onPopupClick(position, popup)
    }
}
