/*
 * Serializable request body that carries one ad id as RequestData.
 */
package co.vellezo.offerwall.core.data.dto.request

import kotlinx.serialization.Serializable

@Serializable
data class ShareLinkRequestData(
    val adId: Int,
) : RequestData
