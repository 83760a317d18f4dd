/*
 * The Google advertising id and the limit-ad-tracking flag.
 */
package co.vellezo.offerwall.core.data.repo

interface GoogleAdIdRepository {
    suspend fun getGoogleAdId(): String
    suspend fun isLimitAdTrackingEnabled(): Boolean
}
