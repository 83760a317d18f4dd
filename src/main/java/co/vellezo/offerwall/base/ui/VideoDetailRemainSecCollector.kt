/*
 * Collects remainSec from owner's AOVideoDetailViewModel into a RemainSecFlowCollector, suspending
 * until the flow ends or the caller is cancelled.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.presenter.detail.AOVideoDetailViewModel

internal class VideoDetailRemainSecCollector(
    private val owner: TimerHost,
) {
    suspend fun collectRemainSec() {
        val vm = owner.viewModel
        vm.remainSec.collect(RemainSecFlowCollector(owner))
    }
}
