/*
 * Passes the given ad id to webViewModel.participate on each call.
 */
package co.vellezo.offerwall.base.ui

internal class ParticipateInvoker(private val provider: WebBaseActivity): (Int) -> Unit {
    override fun invoke(adid: Int) {
        provider.webViewModel.participate(adid)
    }
}
