/*
 * Builds the internal coreModule with aoModule and registers, through single, each remote data
 * source together with ShareLinkRepository, ContextProvider and SessionApi. Each registration is
 * keyed by its class and paired with a definition that creates the instance. The module only
 * declares these bindings and invokes none of the factories itself.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.aoModule

/**
 * The PlacementRemoteDataSourceFactory and PopupRemoteDataSourceFactory definitions resolve
 * OfferwallApiService from the service locator when they run, so it must be registered by then.
 */
internal val coreModule = aoModule {
    // The first three registrations pass the factory object itself as the definition, while every
    // later one passes that factory's FACTORY property.
    single(AdDetailRemoteDataSource::class, definition = AdDetailRemoteDataSourceFactory)

    single(AdsRemoteDataSource::class, definition = RemoteAdsDataSourceFactory)

    single(BannerRemoteDataSource::class, definition = BannerRemoteDataSourceFactory)

    single(EventTrackingRemoteDataSource::class, definition = EventTrackingRemoteDataSourceFactory.FACTORY)

    single(ContextProvider::class, definition = ContextProviderFactory.FACTORY)

    single(ImpressionRemoteDataSource::class, definition = ImpressionRemoteDataSourceFactory.FACTORY)

    single(ParticipateRemoteDataSource::class, definition = ParticipateRemoteDataSourceFactory.FACTORY)

    single(PlacementRemoteDataSource::class, definition = PlacementRemoteDataSourceFactory.FACTORY)

    single(PopupRemoteDataSource::class, definition = PopupRemoteDataSourceFactory.FACTORY)

    single(PostbackRemoteDataSource::class, definition = PostbackRemoteDataSourceFactory.FACTORY)

    single(ShareLinkRepository::class, definition = ShareLinkRepositoryFactory.FACTORY)

    single(TagsRemoteDataSource::class, definition = TagsRemoteDataSourceFactory.FACTORY)

    single(ConfigsRemoteDataSource::class, definition = ConfigsRemoteDataSourceFactory.FACTORY)

    single(SessionApi::class, definition = SessionApiFactory.FACTORY)
}
