/*
 * RecyclerView holder that keeps the row binding for use when binding items.
 */
package co.vellezo.offerwall.base.ui

import androidx.recyclerview.widget.RecyclerView

internal class ListItemBindingViewHolder(
    val binding: ListItemBinding
) : RecyclerView.ViewHolder(binding.root)
