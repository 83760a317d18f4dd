package co.vellezo.offerwall.core

import co.vellezo.offerwall.core.data.dto.request.ImpressionRequestData

internal class ImpressionFlushJob(
  private val repo: ImpressionRepositoryImpl,
  private val from: String
) {

  suspend fun flush() {
    // With nothing buffered, no request is sent.
    if (repo.impressions.isEmpty()) return
    val data = ImpressionRequestData(
      from,
      repo.sessionRepository.requestId,
      repo.impressions.values.toList()
    )
    (repo.impressionRemoteDataSource as ImpressionSubmitterImpl).submit(data)
    // Cleared only after submit returns. If it throws, the impressions are kept.
    repo.impressions.clear()
  }
}
