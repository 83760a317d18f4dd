package co.vellezo.offerwall.core

internal object PlacementLocalDataSourceFactory : () -> Any {
    /**
     * Returns a new PlacementLocalCache on each call and needs no dependencies.
     */
    override fun invoke(): Any = PlacementLocalCache()
}
