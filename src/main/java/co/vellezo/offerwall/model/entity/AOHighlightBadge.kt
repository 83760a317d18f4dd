/*
 * Badge appearance: a colour string and the text it shows.
 */
package co.vellezo.offerwall.model.entity

data class AOHighlightBadge(
    val color: String,
    val text: String
)
