/*
 * Serializable config DTO that maps to the AOConfig entity.
 */
package co.vellezo.offerwall.core.data.dto

import co.vellezo.offerwall.model.entity.AOConfig
import kotlinx.serialization.Serializable

@Serializable
internal data class ConfigData(
    val webView: WebViewData = WebViewData(false, null)
) {
    fun toEntity() = AOConfig(webView.toEntity())
}
