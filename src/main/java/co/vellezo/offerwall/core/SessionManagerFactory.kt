package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOServiceLocatorContext
import co.vellezo.offerwall.core.data.repo.SessionRepository
import kotlinx.coroutines.CoroutineDispatcher

internal object SessionManagerFactory : () -> Any {
    /**
     * Lookups follow SessionManager's constructor order (API, repository, "IO" dispatcher). A
     * mistyped binding throws.
     */
    override fun invoke(): Any = SessionManager(
        AOServiceLocatorContext.serviceLocator.get(SessionApi::class, ""),
        AOServiceLocatorContext.serviceLocator.get(SessionRepository::class, ""),
        AOServiceLocatorContext.serviceLocator.get(CoroutineDispatcher::class, "IO")
    )
}
