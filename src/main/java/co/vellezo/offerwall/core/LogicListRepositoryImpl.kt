package co.vellezo.offerwall.core

/**
 * Remote ads source backed by the offerwall API service.
 */
class LogicListRepositoryImpl(
    private val logicListService: OfferwallApiService,
) : AdsRemoteDataSource
