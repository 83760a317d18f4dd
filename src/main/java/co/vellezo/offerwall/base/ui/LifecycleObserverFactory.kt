/*
 * Builds an observer that runs ForegroundStateReporter when the app comes to the foreground and
 * BackgroundStateReporter when it goes to the background, both bound to the same web activity; each call creates a new observer.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.AOLifecycleObserver

internal class LifecycleObserverFactory(private val activity: WebBaseActivity) : () -> AOLifecycleObserver {
    override fun invoke(): AOLifecycleObserver {
        return AOLifecycleObserver(
            onAppForeground = ForegroundStateReporter(activity),
            onAppBackground = BackgroundStateReporter(activity)
        )
    }
}
