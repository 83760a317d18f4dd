package co.vellezo.offerwall.base.ui

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView ViewHolder that keeps its view type and the item binding.
 */
internal class BindingViewHolder(
    val viewType: Int,
    val binding: ListItemBinding
) : RecyclerView.ViewHolder(binding.root)
