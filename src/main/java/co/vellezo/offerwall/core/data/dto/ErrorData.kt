/*
 * Serializable error payload; any field missing from decoded input takes its default.
 */
package co.vellezo.offerwall.core.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class ErrorData(
    val code: Int = 0,
    val message: String = "",
    val dialog: CustomDialogData? = null
)
