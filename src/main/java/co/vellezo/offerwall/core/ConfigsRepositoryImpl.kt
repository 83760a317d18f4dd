/*
 * Fetches the app config from the remote source on the injected dispatcher and converts it to an
 * entity. It also stores the config's web-view part so it can be read later without another fetch.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.repo.ConfigsRepository
import co.vellezo.offerwall.model.entity.AOConfig
import co.vellezo.offerwall.model.entity.AOConfigWebView
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class ConfigsRepositoryImpl(
    private val configsRemoteDataSource: ConfigsRemoteDataSource,
    private val coroutineDispatcher: CoroutineDispatcher,
) : ConfigsRepository {

    /**
     * Volatile so that a value written on the dispatcher thread is visible to readers on other
     * threads.
     */
    @Volatile
    override var configWebViewCache: AOConfigWebView? = null

    override suspend fun getConfig(): Result<AOConfig> = withContext(coroutineDispatcher) {
        try {
            Result.success(
                configsRemoteDataSource.getConfig().toEntity().also {
                    configWebViewCache = it.configWebView
                }
            )
        } catch (e: Throwable) {
            // Failures are returned rather than thrown, and a WrappedException is unwrapped so
            // callers see the underlying error.
            Result.failure(if (e is WrappedException) e.original else e)
        }
    }
}
