/*
 * A function object that reads the uid from the owner's web view model on each call.
 */
package co.vellezo.offerwall.base.ui

internal class UidProvider(
    private val owner: WebBaseActivity
) : () -> String? {
    override fun invoke(): String? = owner.webViewModel.uid
}
