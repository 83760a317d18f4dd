package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.repo.GoogleAdIdRepository
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * GoogleAdIdRepositoryImpl.kt
 */
internal class GoogleAdIdRepositoryImpl(
    private val googleAdIdRemoteDataSource: ContextProvider,
    private val coroutineDispatcher: CoroutineDispatcher
) : GoogleAdIdRepository {

    /**
     * The Play services lookup runs on the injected dispatcher. Any Throwable returns the fixed
     * placeholder ID, so callers never get an exception.
     */
    override suspend fun getGoogleAdId(): String {
        return try {
            withContext(coroutineDispatcher) {
                AdvertisingIdClient.getAdvertisingIdInfo(googleAdIdRemoteDataSource()).id ?: "00000000-0000-0000-0000-000000000000"
            }
        } catch (e: Throwable) {
            "00000000-0000-0000-0000-000000000000"
        }
    }

    /**
     * On any failure this reports tracking as limited.
     */
    override suspend fun isLimitAdTrackingEnabled(): Boolean {
        return try {
            withContext(coroutineDispatcher) {
                AdvertisingIdClient.getAdvertisingIdInfo(googleAdIdRemoteDataSource()).isLimitAdTrackingEnabled
            }
        } catch (e: Throwable) {
            true
        }
    }
}
