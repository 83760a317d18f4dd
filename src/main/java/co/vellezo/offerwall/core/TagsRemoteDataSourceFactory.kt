package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOServiceLocatorContext

/**
 * Each call resolves OfferwallApiService and returns a new BannerRemoteSource.
 */
internal object TagsRemoteDataSourceFactory : () -> BannerRemoteSource {

    override fun invoke(): BannerRemoteSource {
        return BannerRemoteSource(
            offerwallApiService = AOServiceLocatorContext.serviceLocator.get(OfferwallApiService::class, "")
        )
    }
}
