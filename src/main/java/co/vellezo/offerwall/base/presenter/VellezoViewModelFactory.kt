/*
 * Builds every offerwall ViewModel from one shared factory instance, handing each its repositories
 * and a SavedStateHandle. Repository references are pulled from the service locator into fields.
 * `create` then picks the first branch whose class check matches the requested type and calls that
 * ViewModel's constructor with a fixed set of those fields. Every screen that obtains a ViewModel
 * through this factory draws on the same repository fields, because `instance` is the only way the
 * factory is handed out.
 */
package co.vellezo.offerwall.base.presenter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import co.vellezo.offerwall.base.presenter.detail.AODetailViewModel
import co.vellezo.offerwall.base.presenter.detail.AOVideoDetailViewModel
import co.vellezo.offerwall.base.presenter.detailinfo.AODetailInfoViewModel
import co.vellezo.offerwall.base.presenter.list.AOListBrandViewModel
import co.vellezo.offerwall.base.presenter.list.AOListNormalViewModel
import co.vellezo.offerwall.base.presenter.list.AOListPagerViewModel
import co.vellezo.offerwall.base.presenter.participate.AOParticipateViewModel
import co.vellezo.offerwall.base.presenter.popup.AOPopupViewModel
import co.vellezo.offerwall.base.presenter.show.AOShowViewModel
import co.vellezo.offerwall.base.presenter.sort.AOSortViewModel
import co.vellezo.offerwall.base.presenter.splash.AOSplashViewModel
import co.vellezo.offerwall.base.presenter.web.AOListWebViewModel
import co.vellezo.offerwall.base.presenter.web.AOWebViewModel
import co.vellezo.offerwall.common.di.AOServiceLocatorContext
import co.vellezo.offerwall.core.data.repo.AdDetailRepository
import co.vellezo.offerwall.core.data.repo.AdsRepository
import co.vellezo.offerwall.core.data.repo.AgreementRepository
import co.vellezo.offerwall.core.data.repo.BannerRepository
import co.vellezo.offerwall.core.data.repo.ConfigsRepository
import co.vellezo.offerwall.core.data.repo.EventTrackingRepository
import co.vellezo.offerwall.core.data.repo.GoogleAdIdRepository
import co.vellezo.offerwall.core.data.repo.ImpressionRepository
import co.vellezo.offerwall.core.data.repo.InstallPackageRepository
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import co.vellezo.offerwall.core.data.repo.ParticipateRepository
import co.vellezo.offerwall.core.data.repo.PopupRepository
import co.vellezo.offerwall.core.data.repo.PostbackRepository
import co.vellezo.offerwall.core.data.repo.SessionRepository
import co.vellezo.offerwall.core.data.repo.UriHandlerRepository
import co.vellezo.offerwall.core.data.repo.UserRepository
import co.vellezo.offerwall.core.data.repo.ValueRepository

/**
 * Implements only the `CreationExtras` overload of `create`, so callers must go through a provider
 * that supplies extras, such as `ViewModelLazy` or `ViewModelProvider` with a store owner.
 */
internal class VellezoViewModelFactory : ViewModelProvider.Factory {

    /**
     * Each repository is resolved through the service locator's `inject` delegate. The fields
     * belong to the single factory instance, so every ViewModel built here receives its
     * repositories through these same properties.
     */
    private val adsRepository: AdsRepository by AOServiceLocatorContext.serviceLocator.inject()
    private val popupRepository: PopupRepository by AOServiceLocatorContext.serviceLocator.inject()
    private val impressionRepository: ImpressionRepository by AOServiceLocatorContext.serviceLocator.inject()
    private val parameterRepository: ParameterRepository by AOServiceLocatorContext.serviceLocator.inject()
    private val bannerRepository: BannerRepository by AOServiceLocatorContext.serviceLocator.inject()
    private val eventTrackingRepository: EventTrackingRepository by AOServiceLocatorContext.serviceLocator.inject()
    private val sessionRepository: SessionRepository by AOServiceLocatorContext.serviceLocator.inject()
    private val userRepository: UserRepository by AOServiceLocatorContext.serviceLocator.inject()
    private val adDetailRepository: AdDetailRepository by AOServiceLocatorContext.serviceLocator.inject()
    private val participateRepository: ParticipateRepository by AOServiceLocatorContext.serviceLocator.inject()
    private val installPackageRepository: InstallPackageRepository by AOServiceLocatorContext.serviceLocator.inject()
    private val postbackRepository: PostbackRepository by AOServiceLocatorContext.serviceLocator.inject()
    private val uriHandlerRepository: UriHandlerRepository by AOServiceLocatorContext.serviceLocator.inject()
    private val googleAdIdRepository: GoogleAdIdRepository by AOServiceLocatorContext.serviceLocator.inject()
    private val valueRepository: ValueRepository by AOServiceLocatorContext.serviceLocator.inject()
    private val configsRepository: ConfigsRepository by AOServiceLocatorContext.serviceLocator.inject()
    private val agreementRepository: AgreementRepository by AOServiceLocatorContext.serviceLocator.inject()

    /**
     * Process-wide holder for the factory; callers reach it only through `instance`.
     */
    companion object {
        private var _instance: VellezoViewModelFactory? = null
        val instance: VellezoViewModelFactory
            // `@Synchronized` locks the getter, so two threads asking at once cannot both see null
            // and build two factories. After the first call, every call returns the same object.
            @Synchronized get() {
                if (_instance == null) {
                    _instance = VellezoViewModelFactory()
                }
                // Non-null here because the branch above assigns it while the lock is still held.
                return _instance!!
            }
    }

    /**
     * `T` is erased at run time, so the `as T` casts below are not checked by the compiler. Only
     * the `isAssignableFrom` test in each branch ties the built object to the requested type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Built before dispatch, so every request, even one whose ViewModel ignores the handle,
        // needs extras that carry the saved-state registry owner and view-model store owner.
        // Otherwise `createSavedStateHandle` throws.
        val savedStateHandle = extras.createSavedStateHandle()
        // Branches are tried top to bottom and the first true test wins. `isAssignableFrom` is
        // also true when `modelClass` is a supertype, so asking for plain `ViewModel::class.java`
        // would build an `AOListPagerViewModel` from the first branch.
        return when {
            modelClass.isAssignableFrom(AOListPagerViewModel::class.java) -> {
                // Arguments are positional, so their order here must match the constructor's
                // parameter order. Swapping two repositories of the same type would compile and
                // then misbehave.
                AOListPagerViewModel(
                    adsRepository,
                    popupRepository,
                    impressionRepository,
                    parameterRepository,
                    uriHandlerRepository,
                    installPackageRepository,
                    postbackRepository,
                    participateRepository,
                    eventTrackingRepository,
                    savedStateHandle
                ) as T
            }

            modelClass.isAssignableFrom(AODetailViewModel::class.java) -> {
                AODetailViewModel(
                    adDetailRepository,
                    parameterRepository,
                    participateRepository,
                    installPackageRepository,
                    postbackRepository,
                    uriHandlerRepository,
                    savedStateHandle
                ) as T
            }

            // Same set as `AODetailViewModel` plus event tracking, placed before the saved-state
            // handle.
            modelClass.isAssignableFrom(AOVideoDetailViewModel::class.java) -> {
                AOVideoDetailViewModel(
                    adDetailRepository,
                    parameterRepository,
                    participateRepository,
                    installPackageRepository,
                    postbackRepository,
                    uriHandlerRepository,
                    eventTrackingRepository,
                    savedStateHandle
                ) as T
            }

            // Needs only the parameter repository and the handle.
            modelClass.isAssignableFrom(AOPopupViewModel::class.java) -> {
                AOPopupViewModel(parameterRepository, savedStateHandle) as T
            }

            modelClass.isAssignableFrom(AOSortViewModel::class.java) -> {
                AOSortViewModel(adsRepository, savedStateHandle) as T
            }

            modelClass.isAssignableFrom(AOWebViewModel::class.java) -> {
                AOWebViewModel(
                    googleAdIdRepository,
                    userRepository,
                    parameterRepository,
                    adsRepository,
                    eventTrackingRepository,
                    sessionRepository,
                    uriHandlerRepository,
                    impressionRepository,
                    configsRepository,
                    valueRepository,
                    participateRepository,
                    installPackageRepository,
                    postbackRepository
                ) as T
            }

            // Gets both the configs and agreement repositories, and this is the only branch that
            // uses the agreement repository.
            modelClass.isAssignableFrom(AOShowViewModel::class.java) -> {
                AOShowViewModel(
                    adDetailRepository,
                    uriHandlerRepository,
                    configsRepository,
                    agreementRepository,
                    parameterRepository,
                    userRepository,
                    savedStateHandle
                ) as T
            }

            // The only branch that receives the banner repository.
            modelClass.isAssignableFrom(AOListNormalViewModel::class.java) -> {
                AOListNormalViewModel(
                    adsRepository, impressionRepository,
                    parameterRepository, sessionRepository, bannerRepository,
                    eventTrackingRepository, savedStateHandle
                ) as T
            }

            modelClass.isAssignableFrom(AOListBrandViewModel::class.java) -> {
                AOListBrandViewModel(
                    adsRepository, impressionRepository,
                    parameterRepository, sessionRepository, savedStateHandle
                ) as T
            }

            modelClass.isAssignableFrom(AOSplashViewModel::class.java) -> {
                AOSplashViewModel(adsRepository, savedStateHandle) as T
            }

            // Takes the web-list repositories in an order different from `AOWebViewModel`, plus
            // the handle at the end, so the two lists cannot be copied between branches unchanged.
            modelClass.isAssignableFrom(AOListWebViewModel::class.java) -> {
                AOListWebViewModel(
                    googleAdIdRepository,
                    userRepository,
                    adsRepository,
                    eventTrackingRepository,
                    sessionRepository,
                    impressionRepository,
                    valueRepository,
                    uriHandlerRepository,
                    configsRepository,
                    parameterRepository,
                    participateRepository,
                    postbackRepository,
                    installPackageRepository,
                    savedStateHandle
                ) as T
            }

            // Gets participate, ad detail and URI handler repositories, in that order, ahead of
            // the handle.
            modelClass.isAssignableFrom(AOParticipateViewModel::class.java) -> {
                AOParticipateViewModel(
                    participateRepository,
                    adDetailRepository,
                    uriHandlerRepository,
                    savedStateHandle
                ) as T
            }

            // Needs no repository, only the saved-state handle.
            modelClass.isAssignableFrom(AODetailInfoViewModel::class.java) -> {
                AODetailInfoViewModel(savedStateHandle) as T
            }

            else -> {
                // Reached for any class not listed above; the message carries the requested class
                // name.
                throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
            }
        }
    }
}
