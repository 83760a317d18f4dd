/*
 * Sends the user's agreement to the terms to the logic server.
 */
package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.request.AgreementRequestData
import co.vellezo.offerwall.core.data.repo.AgreementRepository
import co.vellezo.offerwall.core.data.repo.SessionRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

internal class AgreementRepositoryImpl(
    private val logicService: LogicService,
    private val sessionRepository: SessionRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
) : AgreementRepository {
    /**
     * Any exception is caught into a failed Result; recoverCatching rethrows an ApiErrorException
     * in its Vellezo form, so the Result still fails but carries the converted error.
     */
    override suspend fun requestAgreement(): Result<Unit> = runCatching {
        withContext(coroutineDispatcher) {
            // The body is built from the session's request id alone, turned into a map and posted
            // as JSON.
            logicService.requestAgreement(JsonRequests.postJson(JsonBody(AgreementRequestData(sessionRepository.requestId).toMap())))
        }
    }.recoverCatching { throw if (it is ApiErrorException) it.toVellezoException() else it }
}
