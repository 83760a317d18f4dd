/*
 * Click action that forwards straight to the adapter's onFooterClick.
 */
package co.vellezo.offerwall.base.ui

class FooterClickAction(private val owner: AdListAdapter) : () -> Unit {
    override fun invoke() {
        owner.onFooterClick()
    }
}
