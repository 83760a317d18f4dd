/*
 * Forwards each invocation to the wrapped no-argument callback, unchanged.
 */
package co.vellezo.offerwall.base.ui

internal class UnitCallbackWrapper(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback.invoke()
    }
}
