/*
 * What BannerListAdapter reports banner taps to, and the name it gives the ad banner's holder.
 */
package co.vellezo.offerwall.base.ui

import androidx.recyclerview.widget.RecyclerView

internal interface BannerHost {
    /** A banner was tapped; its banner is `banners[holder.bindingAdapterPosition % banners.size]`. */
    fun clickedBanner(holder: RecyclerView.ViewHolder)
}

typealias BannerAdViewHolder = BindingViewHolder3
