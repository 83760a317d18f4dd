/*
 * Holds the participate request fields, which RequestData.toMap serializes into a JSON map.
 */
package co.vellezo.offerwall.core.data.dto.request

import kotlinx.serialization.Serializable

@Serializable
internal data class ParticipateRequestData(
    val from: String,
    val requestId: String,
    val actionId: String? = null,
    val tabSlug: String? = null,
    val tagSlug: String? = null,
) : RequestData
