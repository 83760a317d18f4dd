/*
 * Events a web page's view model sends to its screen: error view, popups, the prepare (splash)
 * view, participation, the video network dialog, login success and finish.
 */
package co.vellezo.offerwall.base.presenter.web

import co.vellezo.offerwall.model.entity.AOPopup

sealed interface AOWebEvent {
    data object HideNetworkErrorView : AOWebEvent
    data object ShowNetworkErrorView : AOWebEvent
    data class ShowPopup(val popups: List<AOPopup>) : AOWebEvent
    data class ShowPrepareView(val totalRewards: Int) : AOWebEvent
    data class RequestParticipate(val adId: Int) : AOWebEvent
    data class ShowVideoNetworkDialog(val viewUrl: String, val from: String) : AOWebEvent
    data object LoginSuccess : AOWebEvent
    data object Finish : AOWebEvent
}
