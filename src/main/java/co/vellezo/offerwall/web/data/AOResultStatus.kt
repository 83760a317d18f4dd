/*
 * Serializable outcome status with exactly two values, success or error.
 */
package co.vellezo.offerwall.web.data

import kotlinx.serialization.Serializable

@Serializable
enum class AOResultStatus {
    SUCCESS, ERROR
}
