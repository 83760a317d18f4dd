/*
 * The callbacks AdListAdapter takes and the names its rows' click listeners go by.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.model.entity.AOAd

/** A tapped ad row. */
typealias AdClickListener = (AOAd) -> Unit

/** A tap on the footer's "to top" image. */
typealias FooterClickListener = () -> Unit

internal typealias ListItemClickListener = FeedItemClickListener
internal typealias BrandListItemClickListener = FeedItemClickListener
typealias FooterBindingClickListener = FooterClickAction
