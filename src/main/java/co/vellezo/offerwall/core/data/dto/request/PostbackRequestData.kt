/*
 * Carries one click key, which RequestData.toMap turns into a JSON map.
 */
package co.vellezo.offerwall.core.data.dto.request

import kotlinx.serialization.Serializable

@Serializable
internal data class PostbackRequestData(
    val clickKey: String
) : RequestData
