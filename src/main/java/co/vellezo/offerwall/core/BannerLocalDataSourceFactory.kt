package co.vellezo.offerwall.core

internal object BannerLocalDataSourceFactory : () -> Any {
    /**
     * Creates a new BannerCache on each call, with no locator lookups.
     */
    override fun invoke(): Any = BannerCache()
}
