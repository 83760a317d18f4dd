/*
 * Parcelable routes for the offer show screen, so they can be put in a Bundle: the list,
 * optionally narrowed by tab and tag, support, an ad detail, an in-app web page, or an ad detail
 * reached through a tab and tag.
 */
package co.vellezo.offerwall.base.presenter.show

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

internal sealed class AOShowRoute : Parcelable {
    @Parcelize
    data object List : AOShowRoute()

    @Parcelize
    data class ListByTabTag(
        val tabSlug: String,
        val tagSlug: String?
    ) : AOShowRoute()

    @Parcelize
    data object ShowSupport : AOShowRoute()

    @Parcelize
    data class Detail(
        val adId: Int,
        val keepParent: Boolean
    ) : AOShowRoute()

    @Parcelize
    data class InAppWebView(
        val url: String
    ) : AOShowRoute()

    @Parcelize
    data class TabTagDetail(
        val tabSlug: String,
        val tagSlug: String?,
        val adId: Int,
        val keepParent: Boolean
    ) : AOShowRoute()
}
