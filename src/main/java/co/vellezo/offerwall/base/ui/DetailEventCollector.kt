/*
 * Turns each detail event from the view model into a UI action on the host activity. The action
 * can be an error dialog with localized text, a message dialog, a swap between the content and
 * network-error views, or finishing the activity.
 */
package co.vellezo.offerwall.base.ui

import androidx.core.view.isVisible

import co.vellezo.offerwall.base.presenter.detail.AODetailErrorMessage
import co.vellezo.offerwall.base.presenter.detail.AODetailEvent

import kotlinx.coroutines.flow.FlowCollector

internal class DetailEventCollector(
    private val host: BaseDetailActivity,
) : FlowCollector<AODetailEvent> {

    override suspend fun emit(value: AODetailEvent) {
        // Inside with(host), getString, viewModel, callApi and finish all resolve on the activity.
        with(host) {
            when (value) {
                is AODetailEvent.ProvideErrorMessage -> {
                    val error = value.errorMessage
                    val item = value.rewardName
                    // This when is used as a value, so it must cover every error case, and any new
                    // case needs a branch here.
                    val postfix = when (error) {
                        AODetailErrorMessage.DEFAULT -> getString(R.string.ao_detail_error_default)
                        AODetailErrorMessage.ALREADY_DONE -> getString(R.string.ao_detail_error_already_done)
                        AODetailErrorMessage.ALREADY_INSTALLED -> getString(R.string.ao_detail_error_already_installed)
                        AODetailErrorMessage.NOT_FOUND_PLAYSTORE -> getString(R.string.ao_detail_error_not_found_playstore)
                        // Only the time-cap text formats in the reward name; the other branches
                        // use fixed strings.
                        AODetailErrorMessage.EXCEED_TIME_CAP -> getString(R.string.ao_detail_error_exceed_time_cap, item)
                    }
                    // The resolved text goes back to the view model, which shows the dialog.
                    viewModel.showErrorDialog(postfix)
                }
                is AODetailEvent.ShowATTDialog -> showMessageDialog(
                    message = value.message
                )
                // This branch and the hide branch mirror each other, so content and the error view
                // swap visibility.
                AODetailEvent.ShowNetworkErrorView -> {
                    contentView().isVisible = false
                    networkErrorView().isVisible = true
                    // The retry listener is set again on each show event; tapping retry reloads
                    // through callApi.
                    networkErrorView().setOnNetworkRetryClickListener { callApi() }
                }
                AODetailEvent.HideNetworkErrorView -> {
                    networkErrorView().isVisible = false
                    contentView().isVisible = true
                }
                AODetailEvent.Finish -> finish()
            }
        }
    }
}
