/*
 * Supplies the banner remote source as a zero-argument function that keeps nothing, so no two
 * calls share an instance.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOServiceLocatorContext

/**
 * Each call resolves OfferwallApiService and returns a new BannerRemoteDataSourceImpl.
 */
internal object BannerRemoteDataSourceFactory : () -> BannerRemoteDataSourceImpl {

    override fun invoke(): BannerRemoteDataSourceImpl {
        return BannerRemoteDataSourceImpl(
            offerwallApiService = AOServiceLocatorContext.serviceLocator.get(OfferwallApiService::class, "")
        )
    }
}
