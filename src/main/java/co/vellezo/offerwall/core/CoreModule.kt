package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.aoModule

/**
 * The CoreFactory and NetworkFactory definitions resolve OfferwallApiService from the service
 * locator when they run, so it must be registered by then.
 */
internal val coreModule = aoModule {
    single(AdDetailRemoteDataSource::class, definition = ServiceLookupLambda)

    single(AdsRemoteDataSource::class, definition = RemoteAdsDataSourceFactory)

    single(BannerRemoteDataSource::class, definition = TagsRemoteDataSourceFactory)

    single(EventTrackingRemoteDataSource::class, definition = EventTrackingRemoteDataSourceFactory.FACTORY)

    single(ContextProvider::class, definition = ContextProviderFactory.FACTORY)

    single(ImpressionRemoteDataSource::class, definition = ImpressionRemoteDataSourceFactory.FACTORY)

    single(ParticipateRemoteDataSource::class, definition = ParticipateRemoteDataSourceFactory.FACTORY)

    single(PlacementRemoteDataSource::class, definition = CoreFactory.FACTORY)

    single(PopupRemoteDataSource::class, definition = NetworkFactory.FACTORY)

    single(PostbackRemoteDataSource::class, definition = PostbackRemoteDataSourceFactory.FACTORY)

    single(ShareLinkRepository::class, definition = ShareLinkRepositoryFactory.FACTORY)

    single(TagsRemoteDataSource::class, definition = TagsRemoteDataSourceFactory2.FACTORY)

    single(ConfigsRemoteDataSource::class, definition = AdRequestBridge.FACTORY)

    single(SessionApi::class, definition = SessionApiFactory.FACTORY)
}
