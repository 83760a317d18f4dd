/*
 * Brand images, title and description, any of which may be null.
 */
package co.vellezo.offerwall.model.entity

data class AOBrand(
    val mainImage: String?,
    val iconImage: String?,
    val title: String?,
    val description: String?
)
