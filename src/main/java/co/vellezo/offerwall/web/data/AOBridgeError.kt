/*
 * Holds an error message and an optional numeric code, defaulting to null.
 */
package co.vellezo.offerwall.web.data

internal data class AOBridgeError(
    val message: String,
    val code: Int? = null
)
