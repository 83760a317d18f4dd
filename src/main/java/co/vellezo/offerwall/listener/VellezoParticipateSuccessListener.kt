/*
 * Called with the landing URL when a participation succeeds.
 */
package co.vellezo.offerwall.listener

fun interface VellezoParticipateSuccessListener {
    fun onSuccess(landingUrl: String)
}
