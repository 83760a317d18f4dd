/*
 * Receives errors the SDK cannot show itself.
 */
package co.vellezo.offerwall.listener

fun interface VellezoErrorListener {
    fun onError(throwable: Throwable)
}
