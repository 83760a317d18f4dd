/*
 * Collects remainSec from owner's AOVideoDetailViewModel into a RemainSecFlowCollector, suspending
 * until the flow ends or the caller is cancelled.
 */
package co.vellezo.offerwall.base.ui

internal class VideoDetailRemainSecCollector(
    private val owner: BaseVideoDetailActivity,
) {
    suspend fun collectRemainSec() {
        owner.viewModel.remainSec.collect(RemainSecFlowCollector(owner))
    }
}
