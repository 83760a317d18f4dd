/*
 * Deferred action that opens the video detail for a stored ad id and orientation through the
 * fragment's view model.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.model.enums.AOVideoOrientation

internal class MoveToVideoDetailAction(
    private val host: BaseAdListFragment<*, *>,
    private val adId: Int,
    private val orientation: AOVideoOrientation
) : () -> Unit {
    override fun invoke() {
        host.baseViewModel().moveToAdVideoDetail(adId, orientation)
    }
}
