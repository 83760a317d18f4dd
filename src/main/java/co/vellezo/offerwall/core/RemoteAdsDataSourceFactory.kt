package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOServiceLocatorContext

/**
 * Each call resolves OfferwallApiService and builds a new LogicListRepositoryImpl;
 * AdsRepositoryImpl casts to this type.
 */
internal object RemoteAdsDataSourceFactory: Function0<LogicListRepositoryImpl> {

    override fun invoke(): LogicListRepositoryImpl {
        val apiService = AOServiceLocatorContext.serviceLocator.get(OfferwallApiService::class, "")
        return LogicListRepositoryImpl(
            offerwallService = apiService
        )
    }
}
