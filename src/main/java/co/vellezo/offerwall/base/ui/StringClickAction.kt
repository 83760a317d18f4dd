package co.vellezo.offerwall.base.ui

/**
 * Passes the stored text, if any, to the web bridge when invoked.
 */
internal class StringClickAction(
    private val text: String?,
    private val callback: WebBridge
) : () -> Unit {
    override fun invoke() {
        // A null text does nothing, and the bridge is not called.
        text?.let { callback.runScript(it) }
    }
}
