/*
 * Called when the offerwall list closes.
 */
package co.vellezo.offerwall.listener

fun interface VellezoCloseListener {
    fun close()
}
