/*
 * Creates a new TagsLocalDataSourceImpl on each call, with no locator lookups.
 */
package co.vellezo.offerwall.core

internal object TagsLocalDataSourceFactory : () -> Any {
    override fun invoke(): Any = TagsLocalDataSourceImpl()
}
