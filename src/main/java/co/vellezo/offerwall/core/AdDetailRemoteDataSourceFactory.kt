/*
 * Each call builds a new LogicServiceRepository around the LogicService resolved from the shared
 * service locator.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOServiceLocatorContext

internal object AdDetailRemoteDataSourceFactory : () -> LogicServiceRepository {

    override fun invoke(): LogicServiceRepository {
        return LogicServiceRepository(
            AOServiceLocatorContext.serviceLocator.get(LogicService::class, "")
        )
    }
}
