package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.request.ImpressionRequestData

internal class ImpressionFlushJob(
  private val repo: ImpressionRepositoryImpl,
  private val from: String
) {

  suspend fun flush() {
    // With nothing buffered, no request is sent.
    if (repo.impressions.isEmpty()) return
    val sent = repo.impressions.toMap()
    val data = ImpressionRequestData(
      from,
      repo.sessionRepository.requestId,
      sent.values.toList()
    )
    (repo.impressionRemoteDataSource as ImpressionSubmitterImpl).submit(data)
    // The sent ones are removed only after submit returns. If it throws, the impressions are
    // kept; one added meanwhile stays for the next flush.
    repo.impressions.keys.removeAll(sent.keys)
  }
}
