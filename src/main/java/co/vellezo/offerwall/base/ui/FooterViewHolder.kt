/*
 * Holds the list footer row and forwards taps on its top view to the given listener, wired once at
 * creation.
 */
package co.vellezo.offerwall.base.ui

import androidx.recyclerview.widget.RecyclerView

internal class FooterViewHolder(
    binding: FooterItemBinding,
    private val onFooterTopClick: FooterClickAction
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.footerTop.setOnClickListener {
            onFooterTopClick()
        }
    }
}
