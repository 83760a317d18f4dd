/*
 * Serializable request body that carries only the request ID, typed as RequestData.
 */
package co.vellezo.offerwall.core.data.dto.request

import kotlinx.serialization.Serializable

@Serializable
data class AgreementRequestData(
    val requestId: String,
): RequestData
