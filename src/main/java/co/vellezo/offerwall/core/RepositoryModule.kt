/*
 * Service-locator definitions of the local data sources, the IO dispatcher and every repository.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOServiceLocatorContext
import co.vellezo.offerwall.common.di.aoAndroidContext
import co.vellezo.offerwall.common.di.aoModule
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
import co.vellezo.offerwall.core.data.repo.TagsRepository
import co.vellezo.offerwall.core.data.repo.UriHandlerRepository
import co.vellezo.offerwall.core.data.repo.UserRepository
import co.vellezo.offerwall.core.data.repo.ValueRepository
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The type comes from the reified T, so each bare get() in a constructor call takes the type of
 * that parameter; the qualifier "" selects the default binding.
 */
private inline fun <reified T : Any> get(qualifier: String = ""): T = AOServiceLocatorContext.serviceLocator.get(T::class, qualifier)

/**
 * The dispatcher this module registers under the "IO" qualifier.
 */
private fun io(): CoroutineDispatcher = get("IO")

/**
 * Definitions fetch their dependencies through get() when they run, so every type they ask for
 * must be registered in this module or another of VellezoCore.coreModules.
 */
internal val repositoryModule = aoModule {
    // The "IO" qualifier here is the one io() and InstallPackageRepositoryFactory request;
    // renaming it breaks both.
    single(CoroutineDispatcher::class, "IO", IoDispatcherProvider)
    single(AdsLocalDataSource::class, definition = AdsLocalDataSourceFactory)
    single(PlacementLocalDataSource::class, definition = PlacementLocalDataSourceFactory)
    single(BannerLocalDataSource::class, definition = BannerLocalDataSourceFactory)
    single(TagsLocalDataSource::class, definition = TagsLocalDataSourceFactory)
    single(SessionLocalDataSource::class) { DefaultSessionLocalDataSource() }
    // The DAO takes the locator's Android context; SQLiteOpenHelper opens the database file only
    // on the first query or insert.
    single(InstallPackageLocalDataSource::class) { InstallPackageLocalDataSourceImpl(InstallPackageDao(aoAndroidContext())) }

    single(ParameterRepository::class) { ParameterRepositoryImpl(aoAndroidContext()) }
    // inject supplies the Lazy that UserRepositoryImpl expects, so EventTrackingRepository is
    // resolved only when uid is first set, not when the user repository is built.
    single(UserRepository::class) { UserRepositoryImpl(AOServiceLocatorContext.serviceLocator.inject()) }
    single(SessionRepository::class) { SessionRepositoryImpl(get()) }
    // These factory objects pull their own dependencies from the locator when invoked.
    single(TagsRepository::class, definition = TagsRepositoryFactory)
    single(ConfigsRepository::class, definition = ConfigsRepositoryFactory)
    single(InstallPackageRepository::class, definition = InstallPackageRepositoryFactory)
    single(AdsRepository::class) {
        // The seven get() calls resolve by AdsRepositoryImpl's parameter types in order, and io()
        // fills the dispatcher; changing that constructor changes what is looked up.
        AdsRepositoryImpl(aoAndroidContext(), get(), get(), get(), get(), get(), get(), get(), io())
    }
    single(AdDetailRepository::class) { AdDetailRepositoryImpl(get(), io()) }
    single(BannerRepository::class) { BannerRepositoryImpl(get(), get(), get(), io()) }
    single(PopupRepository::class) { PopupRepositoryImpl(get(), get(), io()) }
    single(ParticipateRepository::class) { ParticipateRepositoryImpl(aoAndroidContext(), get(), get(), io()) }
    single(PostbackRepository::class) { PostbackRepositoryImpl(get(), io()) }
    single(ImpressionRepository::class) { ImpressionRepositoryImpl(get(), get(), io()) }
    single(EventTrackingRepository::class) { EventTrackingRepositoryImpl(get(), io()) }
    single(GoogleAdIdRepository::class) { GoogleAdIdRepositoryImpl(get(), io()) }
    // Needs nothing from the locator; it reads the common parameters and VellezoCore.aoServer
    // directly.
    single(UriHandlerRepository::class) { UriHandlerRepositoryImpl() }
    // Gets the IO dispatcher, on which its preference reads and writes run.
    single(ValueRepository::class) { ValueRepositoryImpl(io()) }
    single(AgreementRepository::class) { AgreementRepositoryImpl(get(), get(), io()) }
}
