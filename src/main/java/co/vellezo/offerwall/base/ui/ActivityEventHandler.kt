/*
 * Suspending callback that forwards each emitted value to the owning activity's onEvent.
 */
package co.vellezo.offerwall.base.ui

internal class ActivityEventHandler(private val owner: AOBaseActivity) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        owner.onEvent(value)
    }
}
