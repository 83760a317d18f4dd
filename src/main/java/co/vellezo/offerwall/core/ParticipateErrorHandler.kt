package co.vellezo.offerwall.core

import co.vellezo.offerwall.model.VellezoException

internal class ParticipateErrorHandler(private val participateId: Int) {

    operator fun invoke(error: Throwable) {
        // An VellezoException goes to the failure listener with participateId. Any other error goes
        // to errorListener.
        if (error is VellezoException) {
            VellezoCore.participateFailureListener?.onFailure(participateId, error)
        } else {
            VellezoCore.errorListener?.onError(error)
        }
    }
}
