/*
 * Click callback that passes an item position, together with the owning adapter, to
 * AdListAdapter.dispatchAdClick.
 */
package co.vellezo.offerwall.base.ui

internal class FeedItemClickListener(private val owner: AdListAdapter) :
    (Int) -> Unit {
    override fun invoke(position: Int) {
        AdListAdapter.dispatchAdClick(owner, position)
    }
}
