/*
 * Forwards the callback to the activity's webViewModel, which delivers the Google advertising id
 * through it.
 */
package co.vellezo.offerwall.base.ui

internal class GoogleAdIdRequester(private val provider: WebBaseActivity): (GetGoogleAdIdCallback) -> Unit {
    override fun invoke(callback: GetGoogleAdIdCallback) {
        provider.webViewModel.getGoogleAdId(callback)
    }
}
