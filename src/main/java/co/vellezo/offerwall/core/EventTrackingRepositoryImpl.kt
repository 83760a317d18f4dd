/*
 * Forwards event tracking calls to the lumberjack of the data source. Every member first casts the
 * data source to EventTrackingDataSource, so any other data source type throws ClassCastException.
 * The setters and trackingId act at once on the calling thread. track and flush instead return
 * cold flows, which run on the given dispatcher only when collected and drop any error.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.repo.EventTrackingRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal class EventTrackingRepositoryImpl(
    private val eventTrackingRemoteDataSource: EventTrackingRemoteDataSource,
    private val coroutineDispatcher: CoroutineDispatcher,
) : EventTrackingRepository {
    override val trackingId: String
        get() =
            (eventTrackingRemoteDataSource as EventTrackingDataSource)
                .lumberjack
                .trackingId

    override fun setEndPoint(endPoint: String) {
        (eventTrackingRemoteDataSource as EventTrackingDataSource)
            .lumberjack
            .setEndPoint(endPoint)
    }

    override fun setNAdvertisingId(nAdvertisingId: String) {
        (eventTrackingRemoteDataSource as EventTrackingDataSource)
            .lumberjack
            .setNAdvertisingId(nAdvertisingId)
    }

    override fun setNUid(nUid: String) {
        (eventTrackingRemoteDataSource as EventTrackingDataSource)
            .lumberjack
            .setNUid(nUid)
    }

    /**
     * getOrThrow turns a failed track result into an exception, which the catch below discards, so
     * on failure the flow completes without emitting.
     */
    override fun track(
        page: String?,
        value: String?,
        options: Map<String, Any?>?,
    ) = (eventTrackingRemoteDataSource as EventTrackingDataSource)
        .let {
            flow {
                emit(
                    it.lumberjack.track(page, value, options).getOrThrow(),
                )
            }
        }.flowOn(coroutineDispatcher)
        .catch {
            // Swallow. do nothing.
        }

    /**
     * Unlike track, the flush return value is emitted as is, with no getOrThrow; only an exception
     * thrown by flush reaches the catch.
     */
    override fun flush() =
        (eventTrackingRemoteDataSource as EventTrackingDataSource)
            .let {
                flow {
                    emit(it.lumberjack.flush())
                }
            }.flowOn(coroutineDispatcher)
            .catch {
                // Swallow. do nothing.
            }
}
