/*
 * A function object that reads the gender value from the owner's web view model on each call.
 */
package co.vellezo.offerwall.base.ui

internal class GenderProvider(
    private val owner: WebBaseActivity
) : () -> String? {
    override fun invoke(): String? = owner.webViewModel.gender
}
