/*
 * Collects the view model's detail ad flow and passes each ad to the host activity; invoke
 * suspends for as long as the flow keeps collecting.
 */
package co.vellezo.offerwall.base.ui

import kotlinx.coroutines.CoroutineScope

internal class DetailAdCollector(
    private val host: BaseDetailActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        host.viewModel.detailAd.collect { ad -> host.onDetailAdUpdated(ad) }
    }
}
