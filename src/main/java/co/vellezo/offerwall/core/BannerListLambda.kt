package co.vellezo.offerwall.core

private class BannerListLambda(
    private val bannerRepository: BannerRepositoryImpl,
    private val defaultBanners: List<Banner>,
) {
    /**
     * Reads the cache first and goes to the remote source only when the cache holds null. An empty
     * cached list still counts as cached.
     */
    suspend operator fun invoke(): List<Banner> {
        val cachedBanners =
            (bannerRepository.bannerLocalDataSource as BannerCache).banners
        val isTester = bannerRepository.parameterRepository.isTester
        return if (cachedBanners != null) {
            bannerRepository.toBanners(cachedBanners, defaultBanners, isTester)
        } else {
            // Banners are sorted with the companion comparator before caching, so the cache always
            // holds them in order.
            val newBanners =
                (bannerRepository.bannerRemoteDataSource as BannerRemoteSource)
                    .fetchBanners()
                    .sortedWith(BannerRepositoryImpl.Companion)
            (bannerRepository.bannerLocalDataSource as BannerCache).banners = newBanners
            // Reads back from the cache instead of using newBanners. Throws if the cache is still
            // null after the write.
            val newCachedBanners =
                (bannerRepository.bannerLocalDataSource as BannerCache).banners
            newCachedBanners?.let {
                bannerRepository.toBanners(it, defaultBanners, isTester)
            } ?: throw NullPointerException("Failed to fetch banners from remote or local data sources.")
        }
    }
}
