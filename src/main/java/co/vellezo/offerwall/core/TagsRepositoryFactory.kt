package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOServiceLocatorContext
import kotlinx.coroutines.CoroutineDispatcher

internal object TagsRepositoryFactory : Function0<Any> {
    /**
     * Data sources use the default qualifier and the dispatcher uses "IO". Each cast throws if a
     * binding has another type.
     */
    override fun invoke(): Any = TagsRepositoryImpl(
        AOServiceLocatorContext.serviceLocator.get(TagsRemoteDataSource::class, "") as TagsRemoteDataSource,
        AOServiceLocatorContext.serviceLocator.get(TagsLocalDataSource::class, "") as TagsLocalDataSource,
        AOServiceLocatorContext.serviceLocator.get(CoroutineDispatcher::class, "IO") as CoroutineDispatcher
    )
}
