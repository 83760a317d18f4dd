/*
 * Calls the offerwall API's fetchPopups and returns only the response's popups.
 */
package co.vellezo.offerwall.core

internal class PopupsFetcher(private val offerwallApiService: OfferwallApiService) : PopupRemoteDataSource {
    override suspend fun fetchPopups() = offerwallApiService
        .fetchPopups()
        .popups
}
