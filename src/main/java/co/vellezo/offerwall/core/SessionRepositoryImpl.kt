/*
 * Exposes session state by reading and writing a DefaultSessionLocalDataSource, to which the data
 * source is cast on each access. Any other data source type throws ClassCastException. The
 * repository holds no state of its own. openRequest and clear set all three of actionId, tabSlug
 * and tagSlug.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.repo.SessionRepository

internal class SessionRepositoryImpl(
    private val sessionLocalDataSource: SessionLocalDataSource,
) : SessionRepository {
    /**
     * Read once at construction. A later change to the data source's requestId is not seen here,
     * unlike the other properties, whose getters read it each time.
     */
    override val requestId: String =
        (sessionLocalDataSource as DefaultSessionLocalDataSource).requestId
    override var actionId: String?
        get() = (sessionLocalDataSource as DefaultSessionLocalDataSource).actionId
        set(value) {
            (sessionLocalDataSource as DefaultSessionLocalDataSource).actionId = value
        }
    override var tabSlug: String?
        set(value) {
            (sessionLocalDataSource as DefaultSessionLocalDataSource).tabSlug = value
        }
        get() =
            (sessionLocalDataSource as DefaultSessionLocalDataSource).tabSlug
    override var tagSlug: String?
        set(value) {
            (sessionLocalDataSource as DefaultSessionLocalDataSource).tagSlug = value
        }
        get() =
            (sessionLocalDataSource as DefaultSessionLocalDataSource).tagSlug

    /**
     * Gives each request a fresh actionId from newRequestId and leaves requestId unchanged.
     */
    override fun openRequest(
        tabSlug: String?,
        tagSlug: String?,
    ) {
        (sessionLocalDataSource as DefaultSessionLocalDataSource).actionId = DefaultSessionLocalDataSource.newRequestId()
        (sessionLocalDataSource as DefaultSessionLocalDataSource).tabSlug = tabSlug
        (sessionLocalDataSource as DefaultSessionLocalDataSource).tagSlug = tagSlug
    }
    override fun clear() {
        (sessionLocalDataSource as DefaultSessionLocalDataSource).actionId = null
        (sessionLocalDataSource as DefaultSessionLocalDataSource).tabSlug = null
        (sessionLocalDataSource as DefaultSessionLocalDataSource).tagSlug = null
    }
}
