package co.vellezo.offerwall.core

internal object DefaultProviderFactory : () -> Any {
    /**
     * Returns a new DefaultProvider on each call and needs no dependencies.
     */
    override fun invoke(): Any = DefaultProvider()
}
