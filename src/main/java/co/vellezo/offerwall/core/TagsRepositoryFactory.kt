package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOServiceLocatorContext
import kotlinx.coroutines.CoroutineDispatcher

internal object TagsRepositoryFactory : () -> Any {
    /**
     * Data sources use the default qualifier and the dispatcher uses "IO". A binding of another
     * type throws.
     */
    override fun invoke(): Any = TagsRepositoryImpl(
        AOServiceLocatorContext.serviceLocator.get(TagsRemoteDataSource::class, ""),
        AOServiceLocatorContext.serviceLocator.get(TagsLocalDataSource::class, ""),
        AOServiceLocatorContext.serviceLocator.get(CoroutineDispatcher::class, "IO")
    )
}
