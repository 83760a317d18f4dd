/*
 * Popup screen events: a dismissal, or a click carrying the popup and its list position.
 */
package co.vellezo.offerwall.base.presenter.popup

import co.vellezo.offerwall.model.entity.AOPopup

sealed interface AOPopupEvent {
    data object Dismiss : AOPopupEvent
    data class OnPopupClick(val position: Int, val popup: AOPopup) : AOPopupEvent
}
