package co.vellezo.offerwall.core

internal class PlacementsFetcher(private val logicListService: OfferwallApiService) : PlacementRemoteDataSource {
    /**
     * Suspends on the service call and returns only its placements list.
     */
    override suspend fun fetchPlacements() = logicListService
        .fetchPlacements()
        .placements
}
