package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOServiceLocatorContext

/**
 * Each call resolves OfferwallApiService and builds a new AdsRemoteDataSourceImpl;
 * AdsRepositoryImpl casts to this type.
 */
internal object RemoteAdsDataSourceFactory : () -> AdsRemoteDataSourceImpl {

    override fun invoke(): AdsRemoteDataSourceImpl {
        return AdsRemoteDataSourceImpl(
            offerwallService = AOServiceLocatorContext.serviceLocator.get(OfferwallApiService::class, "")
        )
    }
}
