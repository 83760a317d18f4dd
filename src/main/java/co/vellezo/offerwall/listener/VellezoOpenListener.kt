/*
 * Called when the offerwall list opens.
 */
package co.vellezo.offerwall.listener

fun interface VellezoOpenListener {
    fun open()
}
