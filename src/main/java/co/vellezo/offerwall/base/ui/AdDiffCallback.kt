/*
 * Tells DiffUtil how to match list entries: ads match by id and compare by full equality, any two
 * footers are the same unchanged item, and an ad paired with a footer always differs.
 */
package co.vellezo.offerwall.base.ui

import androidx.recyclerview.widget.DiffUtil
import co.vellezo.offerwall.model.entity.AOAd
import co.vellezo.offerwall.model.entity.AOAds
import co.vellezo.offerwall.model.entity.AOFooter

object AdDiffCallback : DiffUtil.ItemCallback<AOAds>() {

    override fun areItemsTheSame(
        oldItem: AOAds,
        newItem: AOAds
    ): Boolean = when {
        oldItem is AOAd && newItem is AOAd -> oldItem.id == newItem.id
        oldItem is AOFooter && newItem is AOFooter -> true
        else -> false
    }

    override fun areContentsTheSame(
        oldItem: AOAds,
        newItem: AOAds
    ): Boolean = when {
        oldItem is AOAd && newItem is AOAd -> oldItem == newItem
        oldItem is AOFooter && newItem is AOFooter -> true
        else -> false
    }
}
