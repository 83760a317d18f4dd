/*
 * The callbacks AdListAdapter takes.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.model.entity.AOAd

/** A tapped ad row. */
typealias AdClickListener = (AOAd) -> Unit

/** A tap on the footer's "to top" image. */
typealias FooterClickListener = () -> Unit
