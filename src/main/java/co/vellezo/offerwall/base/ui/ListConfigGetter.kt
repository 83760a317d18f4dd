/*
 * Returns the activity's listConfig, reading it anew on each call.
 */
package co.vellezo.offerwall.base.ui

internal class ListConfigGetter(private val owner: WebBaseActivity) :
    () -> GetConfigResult {
    override fun invoke(): GetConfigResult = owner.listConfig
}
