/*
 * The popup pager's click callback, the holders of its two page layouts, and the tap that maps a
 * page position back to its popup.
 */
package co.vellezo.offerwall.base.ui

import androidx.recyclerview.widget.RecyclerView
import co.vellezo.offerwall.model.entity.AOPopup

/** A tapped popup with its index in the popup list. */
typealias PopupClickListener = (Int, AOPopup) -> Unit

internal class ImageBindingViewHolder(val binding: PopupImageItemBinding) : RecyclerView.ViewHolder(binding.root)

internal class AdBindingViewHolder(val binding: PopupAdItemBinding) : RecyclerView.ViewHolder(binding.root)

/** Reports the tapped page to the adapter's listener as (index, popup); pages repeat modulo size. */
internal class PopupItemClick(private val adapter: PopupAdapter) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val popups = adapter.currentList
        if (popups.isEmpty()) return
        val index = position % popups.size
        adapter.listener(index, popups[index])
    }
}
