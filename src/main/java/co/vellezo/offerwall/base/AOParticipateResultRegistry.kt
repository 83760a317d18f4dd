/*
 * Holds the listeners of one direct participation (Vellezo.participate or the web bridge) and
 * reports its outcome to them once: the first invoke* that has a listener for it (or consume)
 * clears the registration, except a failure that is reported as an error next.
 */
package co.vellezo.offerwall.base

import co.vellezo.offerwall.listener.VellezoErrorListener
import co.vellezo.offerwall.listener.VellezoParticipateFailureListener
import co.vellezo.offerwall.listener.VellezoParticipateSuccessListener
import co.vellezo.offerwall.model.VellezoException
import kotlin.coroutines.cancellation.CancellationException

internal object AOParticipateResultRegistry {

    private class Registration(
        val onSuccess: VellezoParticipateSuccessListener?,
        val onFailure: VellezoParticipateFailureListener?,
        val onError: VellezoErrorListener?,
    )

    private var registration: Registration? = null

    /**
     * True while a registration waits for its outcome.
     */
    val isParticipateInProgress: Boolean
        @Synchronized get() = registration != null

    /**
     * Replaces any earlier registration. With all three null nothing is held.
     */
    @Synchronized
    fun register(
        onSuccess: VellezoParticipateSuccessListener?,
        onFailure: VellezoParticipateFailureListener?,
        onError: VellezoErrorListener?,
    ) {
        registration = if (onSuccess == null && onFailure == null && onError == null) null
        else Registration(onSuccess, onFailure, onError)
    }

    /**
     * Hands out the registration and clears it, if [accept] takes it.
     */
    @Synchronized
    private fun take(accept: (Registration) -> Boolean = { true }): Registration? =
        registration?.takeIf(accept)?.also { registration = null }

    fun invokeSuccess(landingUrl: String) {
        take()?.onSuccess?.onSuccess(landingUrl)
    }

    /**
     * Without a failure listener, or when [errorFollows], the registration stays, so the following
     * [invokeError] reports it.
     */
    fun invokeFailure(adId: Int, e: VellezoException, errorFollows: Boolean = false) {
        (if (errorFollows) current as Registration? else take { it.onFailure != null })?.onFailure?.onFailure(adId, e)
    }

    fun invokeError(t: Throwable) {
        take()?.onError?.onError(t)
    }

    /**
     * The registration now waiting, as an opaque token for [consume].
     */
    val current: Any?
        @Synchronized get() = registration

    /**
     * Called when the participation screen goes away. The registration [token] (by default the one
     * now waiting), if still waiting, is told through its error listener, so a caller suspended on
     * it (the web bridge) is released. A newer registration is left alone.
     */
    fun consume(token: Any? = current) {
        take { it === token }?.onError?.onError(CancellationException("Participation ended without a result."))
    }
}
