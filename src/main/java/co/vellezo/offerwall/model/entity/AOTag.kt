/*
 * A tag of a tab, with the list's selection state.
 */
package co.vellezo.offerwall.model.entity

data class AOTag(
    val id: Int,
    val name: String,
    val slug: String,
    val isSelected: Boolean = false
)
