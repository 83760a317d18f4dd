package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOServiceLocatorContext
import kotlinx.coroutines.CoroutineDispatcher

internal object RemoteCatalogFactory : () -> Any {
    /**
     * Wires RemoteCatalog with its API and the "IO" dispatcher; a mistyped binding throws.
     */
    override fun invoke(): Any = RemoteCatalog(
        AOServiceLocatorContext.serviceLocator.get(RemoteCatalogApi::class, ""),
        AOServiceLocatorContext.serviceLocator.get(CoroutineDispatcher::class, "IO")
    )
}
