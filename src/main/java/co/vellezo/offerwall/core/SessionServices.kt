/*
 * The session and catalog services that SessionManagerFactory and RemoteCatalogFactory build. No
 * caller uses a member of them, so they hold only what the factories hand in.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.repo.SessionRepository
import kotlinx.coroutines.CoroutineDispatcher

internal interface SessionApi

internal object SessionApiFactory {
    val FACTORY = { object : SessionApi {} }
}

internal class SessionManager(
    val sessionApi: SessionApi,
    val sessionRepository: SessionRepository,
    val coroutineDispatcher: CoroutineDispatcher,
)

internal interface RemoteCatalogApi

internal class RemoteCatalog(val remoteCatalogApi: RemoteCatalogApi, val coroutineDispatcher: CoroutineDispatcher)
