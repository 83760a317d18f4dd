/*
 * Holds a lambda that builds a PlacementsFetcher around the OfferwallApiService it fetches from
 * the service locator when invoked.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOServiceLocatorContext

internal object PlacementRemoteDataSourceFactory {

    val FACTORY = {
        PlacementsFetcher(AOServiceLocatorContext.serviceLocator.get(OfferwallApiService::class, ""))
    }
}
