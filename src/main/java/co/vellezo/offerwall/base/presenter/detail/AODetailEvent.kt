/*
 * Closed set of detail-screen events: show or hide the network error view, pass an error message
 * with its reward name, show the ATT dialog, or finish.
 */
package co.vellezo.offerwall.base.presenter.detail

internal sealed interface AODetailEvent {
    data object HideNetworkErrorView : AODetailEvent
    data object ShowNetworkErrorView : AODetailEvent
    data class ProvideErrorMessage(
        val errorMessage: AODetailErrorMessage,
        val rewardName: String
    ) : AODetailEvent

    data class ShowATTDialog(val message: String) : AODetailEvent
    data object Finish : AODetailEvent
}
