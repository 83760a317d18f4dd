package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOServiceLocatorContext
import kotlinx.coroutines.CoroutineDispatcher

internal object RemoteCatalogFactory : Function0<Any> {
    /**
     * Wires RemoteCatalog with its API and the "IO" dispatcher; a cast throws on a mistyped
     * binding.
     */
    override fun invoke(): Any = RemoteCatalog(
        AOServiceLocatorContext.serviceLocator.get(RemoteCatalogApi::class, "") as RemoteCatalogApi,
        AOServiceLocatorContext.serviceLocator.get(CoroutineDispatcher::class, "IO") as CoroutineDispatcher
    )
}
