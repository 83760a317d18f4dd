/*
 * Events of the show trampoline screen: only Finish.
 */
package co.vellezo.offerwall.base.presenter.show

internal sealed interface AOShowEvent {
    data object Finish : AOShowEvent
}
