/*
 * Events a sort picker emits: a chosen sort type, or dismissal.
 */
package co.vellezo.offerwall.base.presenter.sort

import co.vellezo.offerwall.model.entity.AOSortType

sealed interface AOSortEvent {
    data class OnSortSelected(val item: AOSortType) : AOSortEvent
    data object Dismiss : AOSortEvent
}
