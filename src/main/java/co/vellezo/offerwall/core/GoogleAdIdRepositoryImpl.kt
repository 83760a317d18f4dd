/*
 * Both methods ask AdvertisingIdClient afresh on every call, without caching, and do so on the
 * injected dispatcher. Any Throwable becomes a fixed default value instead of reaching the caller.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.repo.GoogleAdIdRepository
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Reads the Google advertising id through Play services, with the context of [contextProvider].
 */
internal class GoogleAdIdRepositoryImpl(
    private val contextProvider: ContextProvider,
    private val coroutineDispatcher: CoroutineDispatcher
) : GoogleAdIdRepository {

    override suspend fun getGoogleAdId(): String {
        return try {
            withContext(coroutineDispatcher) {
                // The blocking Play services lookup runs on coroutineDispatcher, not the caller's
                // thread. A null id falls back to the same constant string that a failure returns.
                AdvertisingIdClient.getAdvertisingIdInfo(contextProvider()).id ?: "00000000-0000-0000-0000-000000000000"
            }
        } catch (e: Throwable) {
            "00000000-0000-0000-0000-000000000000"
        }
    }

    override suspend fun isLimitAdTrackingEnabled(): Boolean {
        return try {
            withContext(coroutineDispatcher) {
                AdvertisingIdClient.getAdvertisingIdInfo(contextProvider()).isLimitAdTrackingEnabled
            }
        } catch (e: Throwable) {
            // If the flag cannot be read for any reason, ad tracking is reported as limited.
            true
        }
    }
}
