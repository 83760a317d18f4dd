/*
 * One-off UI events shared by the list screens, such as toggling the empty and network-error
 * views; the video dialog event carries the ad id and orientation it needs.
 */
package co.vellezo.offerwall.base.presenter.list

import co.vellezo.offerwall.model.enums.AOVideoOrientation

internal sealed interface AOListCommonEvent {
    data object HideEmptyView : AOListCommonEvent
    data object ShowEmptyView : AOListCommonEvent
    data object OnFooterClick : AOListCommonEvent
    data class ShowVideoNetworkDialog(
        val adId: Int,
        val orientation: AOVideoOrientation,
    ) : AOListCommonEvent
    data object ShowNetworkErrorView : AOListCommonEvent
    data class OnSortClick(val selectedId: Int) : AOListCommonEvent
}
