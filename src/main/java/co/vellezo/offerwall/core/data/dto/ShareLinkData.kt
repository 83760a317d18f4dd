/*
 * Serializable pair of short and origin URL strings, both required, without defaults.
 */
package co.vellezo.offerwall.core.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class ShareLinkData(
    val shortUrl: String,
    val originUrl: String
)
