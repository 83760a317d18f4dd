/*
 * Describes where the list screen can navigate, as data types that carry their targets: an ad by
 * id, a video ad with its orientation, a tab and tag by slug, or a tab and tag together with an
 * ad.
 */
package co.vellezo.offerwall.base.presenter.list

import co.vellezo.offerwall.model.enums.AOVideoOrientation

interface AOListRoute {

    data object Default : AOListRoute

    data class Detail(val adId: Int) : AOListRoute

    data class VideoDetail(val adId: Int, val videoOrientation: AOVideoOrientation) :
        AOListRoute

    /**
     * An omitted slug becomes "all", and only an explicit null leaves tagSlug empty.
     */
    data class TabTag(
        val tabSlug: String = DEFAULT_TAB_TAG_SLUG,
        val tagSlug: String? = DEFAULT_TAB_TAG_SLUG
    ) : AOListRoute

    data class TabTagDetail(
        val adId: Int,
        val tabSlug: String = DEFAULT_TAB_TAG_SLUG,
        val tagSlug: String? = DEFAULT_TAB_TAG_SLUG
    ) : AOListRoute


    data class TabTagVideoDetail(
        val adId: Int,
        val videoOrientation: AOVideoOrientation,
        val tabSlug: String = DEFAULT_TAB_TAG_SLUG,
        val tagSlug: String? = DEFAULT_TAB_TAG_SLUG
    ) : AOListRoute

    companion object {
        /**
         * This private constant gives the default for both slugs in all three tab and tag routes.
         */
        private const val DEFAULT_TAB_TAG_SLUG = "all"
    }
}
