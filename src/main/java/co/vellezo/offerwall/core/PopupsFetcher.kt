package co.vellezo.offerwall.core

internal class PopupsFetcher(private val logicListService: OfferwallApiService) : PopupRemoteDataSource {
    /**
     * Suspends on the service call and returns only its popups list.
     */
    override suspend fun fetchPopups() = logicListService
        .fetchPopups()
        .popups
}
