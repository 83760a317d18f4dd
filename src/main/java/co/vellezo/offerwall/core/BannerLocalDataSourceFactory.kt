package co.vellezo.offerwall.core

internal object BannerLocalDataSourceFactory : () -> Any {
    /**
     * Creates a new BannerLocalDataSourceImpl on each call, with no locator lookups.
     */
    override fun invoke(): Any = BannerLocalDataSourceImpl()
}
