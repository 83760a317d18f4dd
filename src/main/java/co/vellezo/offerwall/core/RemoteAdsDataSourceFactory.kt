package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOServiceLocatorContext

/**
 * Each call resolves OfferwallApiService and builds a new LogicListRepositoryImpl;
 * AdsRepositoryImpl casts to this type.
 */
internal object RemoteAdsDataSourceFactory : () -> LogicListRepositoryImpl {

    override fun invoke(): LogicListRepositoryImpl {
        return LogicListRepositoryImpl(
            offerwallService = AOServiceLocatorContext.serviceLocator.get(OfferwallApiService::class, "")
        )
    }
}
