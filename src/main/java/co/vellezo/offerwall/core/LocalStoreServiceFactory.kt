package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOServiceLocatorContext
import kotlinx.coroutines.CoroutineDispatcher

internal object LocalStoreServiceFactory : Function0<Any> {
    /**
     * Builds ConfigsRepositoryImpl from the configs remote source and the "IO" dispatcher.
     */
    override fun invoke(): Any = ConfigsRepositoryImpl(
        AOServiceLocatorContext.serviceLocator.get(ConfigsRemoteDataSource::class, "") as ConfigsRemoteDataSource,
        AOServiceLocatorContext.serviceLocator.get(CoroutineDispatcher::class, "IO") as CoroutineDispatcher
    )
}
