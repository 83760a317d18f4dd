/*
 * Turns lifecycle ON_START and ON_STOP events into the optional foreground and background
 * callbacks given at construction.
 */
package co.vellezo.offerwall

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class AOLifecycleObserver(
    private val onAppForeground: (() -> Unit)? = null,
    private val onAppBackground: (() -> Unit)? = null
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only start and stop events are acted on. Every other event, or a callback left null,
        // does nothing.
        when (event) {
            Lifecycle.Event.ON_START -> onAppForeground?.invoke()
            Lifecycle.Event.ON_STOP -> onAppBackground?.invoke()
            else -> {}
        }
    }
}
