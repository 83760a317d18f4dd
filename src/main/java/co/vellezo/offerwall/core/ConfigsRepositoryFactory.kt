/*
 * Builds a ConfigsRepositoryImpl from the locator's remote configs source under the default
 * qualifier and the dispatcher registered as "IO".
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOServiceLocatorContext
import kotlinx.coroutines.CoroutineDispatcher

internal object ConfigsRepositoryFactory : () -> Any {
    override fun invoke(): Any = ConfigsRepositoryImpl(
        AOServiceLocatorContext.serviceLocator.get(ConfigsRemoteDataSource::class, ""),
        AOServiceLocatorContext.serviceLocator.get(CoroutineDispatcher::class, "IO")
    )
}
