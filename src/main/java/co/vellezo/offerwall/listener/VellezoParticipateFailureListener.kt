/*
 * Called with the ad id and the server's error when a participation is refused.
 */
package co.vellezo.offerwall.listener

import co.vellezo.offerwall.model.VellezoException

fun interface VellezoParticipateFailureListener {
    fun onFailure(adId: Int, exception: VellezoException)
}
