/*
 * Click callback that passes an item position to the owning adapter's onAdItemClick.
 */
package co.vellezo.offerwall.base.ui

internal class AdItemClickListener(private val owner: AdListAdapter) :
    (Int) -> Unit {
    override fun invoke(position: Int) {
        owner.onAdItemClick(position)
    }
}
