/*
 * Passes the given ad id to webViewModel.participate on each call.
 */
package co.vellezo.offerwall.base.ui

internal class ParticipateInvoker(private val activity: WebBaseActivity): (Int) -> Unit {
    override fun invoke(adId: Int) {
        activity.webViewModel.participate(adId)
    }
}
