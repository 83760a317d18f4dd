/*
 * Exposes the popup list from saved state and turns clicks into AOPopupEvent values sent through
 * the base view model. The weekly close first stores the current time as the popup's last show
 * time, then dismisses.
 */
package co.vellezo.offerwall.base.presenter.popup

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import co.vellezo.offerwall.base.presenter.base.AOViewModel
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import co.vellezo.offerwall.model.entity.AOPopup

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class AOPopupViewModel(
    private val parameterRepository: ParameterRepository,
    savedStateHandle: SavedStateHandle
) : AOViewModel<AOPopupEvent>() {

    /**
     * Without a KEY_POPUPS entry in saved state, the flow starts as an empty list.
     */
    val popups: StateFlow<List<AOPopup>> = savedStateHandle.getStateFlow(KEY_POPUPS, emptyList<AOPopup>())

    fun onCloseClick() {
        sendEvent(AOPopupEvent.Dismiss)
    }

    fun onPopupClick(position: Int, popup: AOPopup) {
        sendEvent(AOPopupEvent.OnPopupClick(position, popup))
    }

    fun onWeeklyCloseClick() {
        viewModelScope.launch {
            // The time is written inside the coroutine before Dismiss is sent, so the write comes
            // before the event.
            parameterRepository.popupLastShowAt = System.currentTimeMillis()
            sendEvent(AOPopupEvent.Dismiss)
        }
    }

    companion object {
        const val KEY_POPUPS = "popups"
    }
}
