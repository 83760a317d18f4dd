/*
 * Events of the direct-participation screen: only Finish.
 */
package co.vellezo.offerwall.base.presenter.participate

internal sealed interface AOParticipateEvent {
    data object Finish : AOParticipateEvent
}
