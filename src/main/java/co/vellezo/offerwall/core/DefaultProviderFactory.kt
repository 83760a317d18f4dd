package co.vellezo.offerwall.core

internal object DefaultProviderFactory : Function0<Any> {
    /**
     * Returns a new DefaultProvider on each call and needs no dependencies.
     */
    override fun invoke(): Any = DefaultProvider()
}
