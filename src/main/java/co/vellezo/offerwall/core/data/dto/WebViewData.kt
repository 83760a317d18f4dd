/*
 * Web view settings decoded by kotlinx.serialization; missing fields default to disabled with no
 * URL.
 */
package co.vellezo.offerwall.core.data.dto

import co.vellezo.offerwall.model.entity.AOConfigWebView
import kotlinx.serialization.Serializable

@Serializable
internal data class WebViewData(
    val enabled: Boolean = false,
    val url: String? = null
) {
    /**
     * Copies both fields as they are, null url included.
     */
    fun toEntity(): AOConfigWebView {
        return AOConfigWebView(
            enabled = enabled,
            url = url
        )
    }
}
