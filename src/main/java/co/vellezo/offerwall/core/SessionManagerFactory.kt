package co.vellezo.offerwall.core

import co.vellezo.offerwall.common.di.AOServiceLocatorContext
import co.vellezo.offerwall.core.data.repo.SessionRepository
import kotlinx.coroutines.CoroutineDispatcher

internal object SessionManagerFactory : Function0<Any> {
    /**
     * Lookups follow SessionManager's constructor order (API, repository, "IO" dispatcher). Each
     * cast throws on a mistyped binding.
     */
    override fun invoke(): Any = SessionManager(
        AOServiceLocatorContext.serviceLocator.get(SessionApi::class, "") as SessionApi,
        AOServiceLocatorContext.serviceLocator.get(SessionRepository::class, "") as SessionRepository,
        AOServiceLocatorContext.serviceLocator.get(CoroutineDispatcher::class, "IO") as CoroutineDispatcher
    )
}
