/*
 * Function object passing a successful participation's landingUrl to participateSuccessListener,
 * and doing nothing when none is set.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.model.entity.AOParticipate

internal class ParticipateSuccessHandler : (AOParticipate) -> Unit {

    override operator fun invoke(participate: AOParticipate) {
        VellezoCore.participateSuccessListener?.onSuccess(participate.landingUrl)
    }
}
