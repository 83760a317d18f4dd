/*
 * A sealed hierarchy of navigation destinations, each carrying the arguments its screen needs; it
 * is delivered through AOCommonEvent.Navigate.
 */
package co.vellezo.offerwall.base.presenter.base

import co.vellezo.offerwall.base.presenter.list.AOListRoute
import co.vellezo.offerwall.model.enums.AOFrom
import co.vellezo.offerwall.model.enums.AOVideoOrientation

sealed class AORoute {
    /**
     * Taken from the runtime subclass, so every Detail instance yields "Detail" whatever its adId,
     * and arguments must be read from the subclass fields.
     */
    val route: String = javaClass.simpleName

    data object Current : AORoute()

    data class List(val listRoute: AOListRoute) : AORoute()

    /**
     * When not given, from falls back to the ad-list origin value.
     */
    data class Detail(
        val adId: Int,
        val from: String = AOFrom.AD_LIST.from,
    ) : AORoute()

    data class VideoDetail(
        val adId: Int,
        val videoOrientation: AOVideoOrientation,
        val from: String = AOFrom.AD_LIST.from,
    ) : AORoute()

    data class WebView(val viewUrl: String) : AORoute()

    data class External(
        val schemeUri: String,
        val packageName: String?,
    ) : AORoute()

    data class InAppBrowser(val url: String, val title: String) : AORoute()
}
