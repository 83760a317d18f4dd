/*
 * Orientation of an ad's video, and the landing-URL parameter that carries it.
 */
package co.vellezo.offerwall.model.enums

import android.net.Uri

enum class AOVideoOrientation {
    PORTRAIT,
    LANDSCAPE,
}

/**
 * Adds video_orientation=portrait or =landscape to the URL's query.
 */
fun appendLandingUrl(orientation: AOVideoOrientation, url: String): String =
    Uri.parse(url).buildUpon()
        .appendQueryParameter("video_orientation", orientation.name.lowercase())
        .build()
        .toString()
