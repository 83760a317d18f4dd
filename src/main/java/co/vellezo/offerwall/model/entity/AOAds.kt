/*
 * An entry of the ad list: an ad or the footer.
 */
package co.vellezo.offerwall.model.entity

sealed interface AOAds

object AOFooter : AOAds
