/*
 * Plain detail-screen view model with no behaviour of its own: it passes all six repositories and
 * the SavedStateHandle, in the same order, to AOBaseDetailViewModel with Unit as its type
 * argument.
 */
package co.vellezo.offerwall.base.presenter.detail

import androidx.lifecycle.SavedStateHandle

import co.vellezo.offerwall.core.data.repo.AdDetailRepository
import co.vellezo.offerwall.core.data.repo.InstallPackageRepository
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import co.vellezo.offerwall.core.data.repo.ParticipateRepository
import co.vellezo.offerwall.core.data.repo.PostbackRepository
import co.vellezo.offerwall.core.data.repo.UriHandlerRepository

/**
 * The class has no body, so every state field and action comes from AOBaseDetailViewModel.
 */
internal class AODetailViewModel (
    adDetailRepository: AdDetailRepository,
    parameterRepository: ParameterRepository,
    participateRepository: ParticipateRepository,
    installPackageRepository: InstallPackageRepository,
    postbackRepository: PostbackRepository,
    uriHandlerRepository: UriHandlerRepository,
    savedStateHandle : SavedStateHandle
) : AOBaseDetailViewModel<Unit>(
    adDetailRepository,
    parameterRepository,
    participateRepository,
    installPackageRepository,
    postbackRepository,
    uriHandlerRepository,
    savedStateHandle
)
