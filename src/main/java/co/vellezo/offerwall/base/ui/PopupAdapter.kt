/*
 * Supplies popup pages to a RecyclerView-backed pager and repeats them without end once there are
 * two or more popups. getItemViewType picks a layout from the popup's subtype. onCreateViewHolder
 * inflates that layout, looks up its views by id and gives each holder a single click listener.
 * onBindViewHolder fills the views with images and text. Adapter positions can run far past the
 * list size, so getItemViewType and onBindViewHolder both look up their item through getItem's
 * modulo.
 */
package co.vellezo.offerwall.base.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import co.vellezo.offerwall.base.ui.view.AOButtonView
import co.vellezo.offerwall.base.ui.view.AOTextView
import co.vellezo.offerwall.common.utils.AOImageLoader
import co.vellezo.offerwall.model.entity.AOPopup
import co.vellezo.offerwall.base.ui.R as AppResources

/**
 * Adapter for popup dialog items.
 */
internal class PopupAdapter(
    val listener: PopupClickListener
) : ListAdapter<AOPopup, RecyclerView.ViewHolder>(PopupDiffCallback) {

    /**
     * With two or more popups the pages repeat without end: position % size picks the popup, as
     * the page indicator and the popup dialog's start page assume.
     */
    override fun getItemCount(): Int = if (currentList.size > 1) Int.MAX_VALUE else currentList.size

    /**
     * Maps a raw pager position onto the list. With 3 popups, position 7 gives 7 % 3 = 1, the
     * second popup. With a single popup, the count is 1, so only position 0 is asked for.
     */
    override fun getItem(position: Int): AOPopup = super.getItem(position % currentList.size)

    /** Set once per holder: a tap reports the page's current position, if it still has one. */
    private fun setOnItemClick(holder: RecyclerView.ViewHolder, click: PopupItemClick) {
        // The listener reads bindingAdapterPosition at tap time instead of keeping the position
        // from creation, because a recycled holder shows other positions later.
        holder.itemView.setOnClickListener {
            // This is the raw adapter position, so it can exceed the list size while the pages
            // repeat.
            val position = holder.bindingAdapterPosition
            // Taps are dropped while the holder has no adapter position.
            if (position != RecyclerView.NO_POSITION) click(position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so it must cover every AOPopup subtype for this to compile.
        return when (getItem(position)) {
            is AOPopup.Image -> VIEW_TYPE_IMAGE
            is AOPopup.Ad -> VIEW_TYPE_AD
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_IMAGE -> {
                // attachToRoot is false because RecyclerView attaches the item view itself.
                val view = inflater.inflate(AppResources.layout.ao_popup_image_item, parent, false)
                val imageId = AppResources.id.ao_popup_image
                val image = ViewBindings.findChildViewById<AppCompatImageView>(view, imageId)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(imageId)
                    )
                // The cast requires the layout's root to be a ConstraintLayout, otherwise it
                // throws ClassCastException.
                val holder = ImageBindingViewHolder(PopupImageItemBinding(view as ConstraintLayout, image))
                setOnItemClick(holder, PopupItemClick(this))
                holder
            }
            VIEW_TYPE_AD -> {
                val view = inflater.inflate(AppResources.layout.ao_popup_ad_item, parent, false)
                // Id of the view that is checked last; reported when a required view is missing
                var id = AppResources.id.ao_popup_cta
                // Each view that is found moves id on to the next lookup. The first view that is
                // missing stops the chain with id still naming it, for the message below. For
                // example, a missing subtitle leaves id at ao_popup_subtitle. The divider is only
                // checked for presence and is not kept.
                val cta = ViewBindings.findChildViewById<AOButtonView>(view, id)
                if (cta != null) {
                    id = AppResources.id.ao_popup_divider
                    if (ViewBindings.findChildViewById<View>(view, id) != null) {
                        id = AppResources.id.ao_popup_subtitle
                        val subtitle = ViewBindings.findChildViewById<AOTextView>(view, id)
                        if (subtitle != null) {
                            id = AppResources.id.ao_popup_thumbnail
                            val thumbnail = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                            if (thumbnail != null) {
                                id = AppResources.id.ao_popup_title
                                val title = ViewBindings.findChildViewById<AOTextView>(view, id)
                                if (title != null) {
                                    val holder = AdBindingViewHolder(
                                        PopupAdItemBinding(view as ConstraintLayout, cta, subtitle, thumbnail, title)
                                    )
                                    setOnItemClick(holder, PopupItemClick(this))
                                    // Returns from onCreateViewHolder directly, skipping the throw
                                    // that follows.
                                    return holder
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the lookups above returned null.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            else -> throw IllegalArgumentException("Invalid viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts below rely on the holder type matching getItemViewType's choice for the same
        // position.
        val item = getItem(position)
        when (holder) {
            is ImageBindingViewHolder -> {
                val image = item as AOPopup.Image
                AOImageLoader.downloadFileAsync(image.popupImage, holder.binding.aoPopupImage)
            }
            is AdBindingViewHolder -> {
                val ad = item as AOPopup.Ad
                AOImageLoader.downloadFileAsync(ad.thumbImage, holder.binding.aoPopupThumbnail)
                holder.binding.aoPopupTitle.text = ad.title
                holder.binding.aoPopupSubtitle.applyMarkHighlight(ad.subtitle)
                holder.binding.aoPopupCta.text = ad.buttonText
            }
        }
    }

    companion object {
        /**
         * These values only route between the two layouts, and they must stay distinct.
         */
        private const val VIEW_TYPE_IMAGE = 1
        private const val VIEW_TYPE_AD = 0
    }
}
