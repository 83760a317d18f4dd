/*
 * Calls the offerwall API's fetchPlacements and returns just the placements from its response.
 */
package co.vellezo.offerwall.core

internal class PlacementsFetcher(private val offerwallApiService: OfferwallApiService) : PlacementRemoteDataSource {
    override suspend fun fetchPlacements() = offerwallApiService
        .fetchPlacements()
        .placements
}
