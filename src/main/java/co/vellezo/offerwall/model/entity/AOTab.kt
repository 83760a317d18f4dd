/*
 * A tab of the list with its tags and ads; a brand tab also carries its brand header.
 */
package co.vellezo.offerwall.model.entity

sealed class AOTab {
    abstract val id: Int
    abstract val name: String
    abstract val slug: String
    abstract val tags: List<AOTag>
    abstract val ads: List<AOAd>

    data class Normal(
        override val id: Int,
        override val name: String,
        override val slug: String,
        override val tags: List<AOTag>,
        override val ads: List<AOAd>
    ) : AOTab()

    data class Brand(
        override val id: Int,
        override val name: String,
        override val slug: String,
        override val tags: List<AOTag>,
        override val ads: List<AOAd>,
        val brand: AOBrand
    ) : AOTab()
}
