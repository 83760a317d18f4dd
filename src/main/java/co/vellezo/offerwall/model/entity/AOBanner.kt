/*
 * Models a banner as one of two closed variants that share an id, a landing URL and a priority.
 * Being sealed, it lets a `when` over the two variants be exhaustive.
 */
package co.vellezo.offerwall.model.entity

sealed class AOBanner {
    abstract val id: Int
    abstract val landingUrl: String
    abstract val priority: Float

    /**
     * An ad banner shows an icon with a title and subtitle.
     */
    data class Ad(
        override val id: Int,
        override val landingUrl: String,
        override val priority: Float,
        val iconImage: String,
        val title: String,
        val subTitle: String
    ) : AOBanner()

    data class Image(
        override val id: Int,
        override val landingUrl: String,
        override val priority: Float,
        val bannerImage: String,
        val bannerImageAlt: String,
        val backgroundColor: String
    ) : AOBanner()
}
