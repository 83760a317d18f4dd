/*
 * What BannerListAdapter reports banner taps to.
 */
package co.vellezo.offerwall.base.ui

import androidx.recyclerview.widget.RecyclerView

internal interface BannerHost {
    /** A banner was tapped; its banner is `banners[holder.bindingAdapterPosition % banners.size]`. */
    fun clickedBanner(holder: RecyclerView.ViewHolder)
}
