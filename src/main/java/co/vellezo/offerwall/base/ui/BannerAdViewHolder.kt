/*
 * A RecyclerView holder that keeps a banner ad item binding and uses its root as the item view.
 */
package co.vellezo.offerwall.base.ui

import androidx.recyclerview.widget.RecyclerView

class BannerAdViewHolder(
    val binding: BannerAdItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    /** Set once per holder: a tap runs [onClick] on this holder. */
    fun bind(onClick: RecyclerView.ViewHolder.() -> Unit) {
        itemView.setOnClickListener { onClick() }
    }
}
