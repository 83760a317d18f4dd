/*
 * Backs a sort picker by exposing the repository's sort types as a state flow and turning close
 * and selection clicks into AOSortEvent values handed to sendEvent. The preselected id is read
 * once from saved state.
 */
package co.vellezo.offerwall.base.presenter.sort

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import co.vellezo.offerwall.base.presenter.base.AOViewModel
import co.vellezo.offerwall.core.data.repo.AdsRepository
import co.vellezo.offerwall.model.entity.AOSortType

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AOSortViewModel internal constructor(
    adsRepository: AdsRepository,
    savedStateHandle: SavedStateHandle,
) : AOViewModel<AOSortEvent>() {

    companion object {
        const val KEY_SELECTED_ID = "selectedId"
    }

    /**
     * Falls back to 0 when saved state holds no Int under KEY_SELECTED_ID.
     */
    val selectedId: Int = savedStateHandle.get<Int>(KEY_SELECTED_ID) ?: 0

    /**
     * Starts empty, begins collecting on the first subscriber and keeps collecting for 5000 ms
     * after the last one leaves.
     */
    val sortTypes: StateFlow<List<AOSortType>> = adsRepository.sortTypes
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList(),
        )

    fun onCloseClicked() {
        viewModelScope.launch {
            sendEvent(AOSortEvent.Dismiss)
        }
    }

    /**
     * The selected item is passed through unchanged.
     */
    fun onSortSelected(item: AOSortType) {
        viewModelScope.launch {
            sendEvent(AOSortEvent.OnSortSelected(item))
        }
    }
}
