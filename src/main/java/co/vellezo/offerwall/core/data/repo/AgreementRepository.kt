/*
 * The user's agreement to the terms, sent to the logic server.
 */
package co.vellezo.offerwall.core.data.repo

interface AgreementRepository {
    suspend fun requestAgreement(): Result<Unit>
}
