package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOServiceLocatorContext

/**
 * Each call resolves OfferwallApiService and returns a new BannerRemoteSource.
 */
internal object TagsRemoteDataSourceFactory: Function0<BannerRemoteSource> {

    override fun invoke(): BannerRemoteSource {
        val apiService = AOServiceLocatorContext.serviceLocator.get(OfferwallApiService::class, "")

        return BannerRemoteSource(
            offerwallApiService = apiService
        )
    }
}
