/*
 * The participation pipeline: the request to the logic server, its mapping to AOParticipate, and
 * the error step that tells the listeners.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.ParticipateData
import co.vellezo.offerwall.core.data.dto.request.ParticipateRequestData
import co.vellezo.offerwall.model.entity.AOParticipate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal interface ParticipateRemoteDataSource

internal class ParticipateRemoteDataSourceImpl(private val logicService: LogicService) : ParticipateRemoteDataSource {
    suspend fun participate(adId: Int, body: ParticipateRequestData): ParticipateData =
        logicService.participate(adId, JsonRequests.postJson(JsonBody(body.toMap())))
}

/** Emits the server's single reply on each collection. */
internal class ParticipateRequestFlow(
    private val request: ParticipateRequestData,
    private val dataSource: ParticipateRemoteDataSourceImpl,
    private val adId: Int,
) : Flow<ParticipateData> {
    override suspend fun collect(collector: FlowCollector<ParticipateData>) {
        collector.emit(dataSource.participate(adId, request))
    }
}

internal class ParticipateResponseFlow(private val upstream: Flow<ParticipateData>) : Flow<AOParticipate> {
    override suspend fun collect(collector: FlowCollector<AOParticipate>) {
        upstream.collect { collector.emit(it.toEntity()) }
    }
}

/**
 * Maps an API error to VellezoException, tells the handler, and rethrows, so the caller's own
 * catch still sees it.
 */
internal class ErrorCatchAction(
    private val handler: ParticipateErrorHandler,
) : suspend (FlowCollector<AOParticipate>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<AOParticipate>, error: Throwable) {
        val mapped = if (error is ApiErrorException) error.toVellezoException() else error
        handler(mapped)
        throw mapped
    }
}
