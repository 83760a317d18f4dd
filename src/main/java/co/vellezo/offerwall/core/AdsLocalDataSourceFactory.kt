/*
 * Creates a new AdsLocalCache on each call, with no locator lookups.
 */
package co.vellezo.offerwall.core

internal object AdsLocalDataSourceFactory : () -> Any {
    override fun invoke(): Any = AdsLocalCache()
}
