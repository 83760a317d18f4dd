/*
 * An error reported by the offerwall server (or the SDK's own rules), with its code and the
 * message to show.
 */
package co.vellezo.offerwall.model

class VellezoException(
    errorCode: Int,
    errorMessage: String,
) : Exception(errorMessage) {
    val code: Int = errorCode
    override val message: String = errorMessage
}
