/*
 * Holds a lambda building a PopupsFetcher around the OfferwallApiService fetched from the service
 * locator when invoked.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOServiceLocatorContext

internal object PopupRemoteDataSourceFactory {

    val FACTORY = {
        PopupsFetcher(AOServiceLocatorContext.serviceLocator.get(OfferwallApiService::class, ""))
    }
}
