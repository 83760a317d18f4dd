/*
 * The listeners ParticipateBridgeHandler registers with AOParticipateResultRegistry: each ends the
 * bridge call suspended on the continuation, and CancelHandlers releases the registration when the
 * call itself is cancelled.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.AOParticipateResultRegistry
import co.vellezo.offerwall.listener.VellezoErrorListener
import co.vellezo.offerwall.listener.VellezoParticipateFailureListener
import co.vellezo.offerwall.listener.VellezoParticipateSuccessListener
import co.vellezo.offerwall.model.VellezoException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The isActive check stops a late or repeated success from resuming an already finished
 * continuation, which would throw IllegalStateException.
 */
internal class ParticipateSuccessCallback(
    private val continuation: CancellableContinuation<Unit>
) : VellezoParticipateSuccessListener {
    override fun onSuccess(landingUrl: String) {
        if (continuation.isActive) continuation.resume(Unit)
    }
}

/**
 * Resumes with the reported exception, so the suspended participate call throws that
 * VellezoException.
 */
internal class ParticipateFailureCallback(
    private val continuation: CancellableContinuation<Unit>
) : VellezoParticipateFailureListener {
    override fun onFailure(adId: Int, exception: VellezoException) {
        if (continuation.isActive) continuation.resumeWithException(exception)
    }
}

/**
 * Cancels the call with the given cause. On a continuation that has already finished, cancel just
 * returns false.
 */
internal class ParticipateCancelCallback(
    private val continuation: CancellableContinuation<Unit>
) : VellezoErrorListener {
    override fun onError(throwable: Throwable) {
        continuation.cancel(throwable)
    }
}

internal object CancelHandlers {
    /**
     * A single shared handler that ignores its cause and releases the registration through
     * AOParticipateResultRegistry.consume().
     */
    val instance: (Throwable?) -> Unit = { AOParticipateResultRegistry.consume() }
}
