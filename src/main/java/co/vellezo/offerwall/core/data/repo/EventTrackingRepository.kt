/*
 * Event tracking (lumberjack): events, their upload, and the ids they carry.
 */
package co.vellezo.offerwall.core.data.repo

import kotlinx.coroutines.flow.Flow

interface EventTrackingRepository {
    val trackingId: String
    fun setEndPoint(endPoint: String)
    fun setNAdvertisingId(nAdvertisingId: String)
    fun setNUid(nUid: String)
    fun track(page: String?, value: String?, options: Map<String, Any?>?): Flow<Unit>
    fun flush(): Flow<Result<Unit>>
}
