/*
 * Lets DiffUtil match popup items across list updates.
 */
package co.vellezo.offerwall.base.ui

import androidx.recyclerview.widget.DiffUtil

import co.vellezo.offerwall.model.entity.AOPopup

object PopupDiffCallback : DiffUtil.ItemCallback<AOPopup>() {
    override fun areItemsTheSame(oldItem: AOPopup, newItem: AOPopup): Boolean {
        return if (oldItem is AOPopup.Image && newItem is AOPopup.Image) {
            oldItem.id == newItem.id
        } else if (oldItem is AOPopup.Ad && newItem is AOPopup.Ad) {
            oldItem.id == newItem.id
        } else {
            // Any other pair, such as an Image next to an Ad, has no shared id, so only objects
            // that are equal count as the same item.
            oldItem == newItem
        }
    }

    override fun areContentsTheSame(oldItem: AOPopup, newItem: AOPopup) = oldItem == newItem
}
