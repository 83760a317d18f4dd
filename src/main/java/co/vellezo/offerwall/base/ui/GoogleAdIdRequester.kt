/*
 * Forwards the callback to the activity's webViewModel, which delivers the Google advertising id
 * through it.
 */
package co.vellezo.offerwall.base.ui

internal class GoogleAdIdRequester(private val activity: WebBaseActivity): (GetGoogleAdIdCallback) -> Unit {
    override fun invoke(callback: GetGoogleAdIdCallback) {
        activity.webViewModel.getGoogleAdId(callback)
    }
}
