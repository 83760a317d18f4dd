/*
 * Serializable wrapper that holds a single ShareLinkData under the key shareLink.
 */
package co.vellezo.offerwall.core.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class ShareLinkResultData(
    val shareLink: ShareLinkData
)
