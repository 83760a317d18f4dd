/*
 * Collects list screen events and turns each one into UI work on the fragment it was given. The
 * events cover the sort bottom sheet, footer taps that scroll or expand the app bar, and the empty
 * state, which toggles the collapsing toolbar's scroll behaviour and the title. Video requests
 * pick a flow from the current network type, and a network error event goes to the view model.
 * Events not matched by a branch are ignored. All handling reads views through the fragment's
 * accessors and calls back into its view models.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.R as AppResources

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import co.vellezo.offerwall.base.presenter.list.AOBaseListViewModel
import co.vellezo.offerwall.base.presenter.list.AOListCommonEvent
import co.vellezo.offerwall.base.presenter.list.AOListPagerViewModel
import co.vellezo.offerwall.model.enums.AONetworkState
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.flow.FlowCollector

internal class ListEventCollector(
    private val fragment: BaseAdListFragment<*, *>
) : FlowCollector<AOListCommonEvent> {
    override suspend fun emit(
        event: AOListCommonEvent
    ) {
        when (event) {
            is AOListCommonEvent.OnSortClick -> {
                val itemId = event.selectedId
                // The sheet is shown only while the fragment is attached and not destroyed, so a
                // sort event that arrives after teardown does nothing.
                if (
                    fragment.isAdded &&
                    fragment.lifecycle.currentState != Lifecycle.State.DESTROYED
                ) {
                    val onSortSelected = SortSelectedCallback(fragment)
                    val sortBottomSheet = SortBottomSheet()
                    sortBottomSheet.onSortSelected = onSortSelected
                    // The current selection reaches the sheet as the "selectedId" argument, and
                    // SortSelectedCallback receives the user's choice back.
                    sortBottomSheet.arguments = Bundle().apply {
                        putInt("selectedId", itemId)
                    }
                    fragment.childFragmentManager.let { childFragmentManager ->
                        sortBottomSheet.show(childFragmentManager, "SortBottomSheet")
                    }
                }
            }

            AOListCommonEvent.OnFooterClick -> {
                val layoutManager = fragment.getRecyclerView().layoutManager
                // GridLayoutManager is a subclass of LinearLayoutManager, so both branches call
                // the same method. Any other layout manager gives -1, which is not 0 and therefore
                // leads to the scroll branch.
                val firstPosition = when (layoutManager) {
                    is GridLayoutManager -> layoutManager.findFirstVisibleItemPosition()
                    is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
                    else -> -1
                }
                // A first visible position of 0 means the list is already at the top, so only the
                // app bar expands, with animation. Otherwise, for example when the first visible
                // position is 12, the fragment's loaded flag is set and the list scrolls smoothly
                // back to position 0.
                if (firstPosition == 0) {
                    fragment.getAppBarLayout().setExpanded(
                        true,
                        true
                    )
                } else {
                    fragment.loaded = true
                    fragment.getRecyclerView().smoothScrollToPosition(0)
                }
            }

            AOListCommonEvent.ShowEmptyView -> {
                // SCROLL_FLAG_NO_SCROLL pins the collapsing toolbar while the list is empty.
                // Reassigning layoutParams makes the view apply the changed flag. If the params
                // are not AppBarLayout.LayoutParams, the flags stay unchanged but the title is
                // still shown.
                fragment.getCollapsingToolbar().let { collapsingToolbar ->
                    (collapsingToolbar.layoutParams as? AppBarLayout.LayoutParams)?.let { layoutParams ->
                        layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
                        collapsingToolbar.layoutParams = layoutParams
                    }
                }
                fragment.getTitleView().visibility = View.VISIBLE
            }

            AOListCommonEvent.HideEmptyView -> {
                // Assigning SCROLL_FLAG_SCROLL alone replaces every other flag the toolbar had,
                // then the title view is removed from layout.
                fragment.getCollapsingToolbar().let { collapsingToolbar ->
                    collapsingToolbar.layoutParams
                        .let { it as? AppBarLayout.LayoutParams }?.let { layoutParams ->
                            layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                            collapsingToolbar.layoutParams = layoutParams
                        }
                }
                fragment.getTitleView().visibility = View.GONE
            }

            is AOListCommonEvent.ShowVideoNetworkDialog -> {
                val adId = event.adId
                val orientation = event.orientation
                val applicationContext = fragment.requireContext().applicationContext
                // The network type picks the path. With no connection an error dialog is shown,
                // and with Wi-Fi the video detail opens directly. Any state not listed does
                // nothing.
                when (NetworkStateChecker.check(applicationContext)) {
                    AONetworkState.NONE -> {
                        val label = fragment.getString(
                            AppResources.string.ao_dialog_network_error
                        )
                        fragment.baseViewModel().showNetworkConnectErrorDialog(
                            label
                        )
                    }

                    // On cellular the user is asked first. NetworkDialogCallback carries the ad ID
                    // and orientation so the video can still be opened from the dialog's answer.
                    AONetworkState.CELLULAR -> {
                        val label = fragment.getString(
                            AppResources.string.ao_dialog_network_cellular
                        )
                        val setting = fragment.getString(
                            AppResources.string.ao_dialog_show_never
                        )
                        val cancel = fragment.getString(
                            AppResources.string.ao_common_cancel
                        )
                        fragment.baseViewModel().showNetworkDialog(
                            label,
                            setting,
                            cancel,
                            NetworkDialogCallback(
                                fragment = fragment,
                                adId = adId,
                                orientation = orientation
                            )
                        )
                    }

                    AONetworkState.WIFI -> {
                        fragment.baseViewModel().moveToAdVideoDetail(
                            adId,
                            orientation
                        )
                    }

                    else -> {}
                }
            }

            AOListCommonEvent.ShowNetworkErrorView -> {
                fragment.viewModel.showNetworkErrorView()
            }

            else -> {}
        }
    }
}
