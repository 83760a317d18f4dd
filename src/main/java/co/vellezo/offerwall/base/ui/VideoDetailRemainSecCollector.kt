/*
 * Collects remainSec from owner's AOVideoDetailViewModel into a RemainSecFlowCollector, suspending
 * until the flow ends or the caller is cancelled.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.presenter.detail.AOVideoDetailViewModel

class VideoDetailRemainSecCollector(
    private val owner: TimerHost,
) {
    suspend fun collectRemainSec() {
        val vm = owner.viewModel.value as AOVideoDetailViewModel
        vm.remainSec.collect(RemainSecFlowCollector(owner))
    }
}
