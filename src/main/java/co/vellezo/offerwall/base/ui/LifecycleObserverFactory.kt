/*
 * Builds an observer that runs AppForegroundStateLambda on resume and BackgroundStateReporter on
 * pause, both bound to the same web activity; each call creates a new observer.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.AOLifecycleObserver

class LifecycleObserverFactory(private val bridge: WebBaseActivity) : () -> AOLifecycleObserver {
    override fun invoke(): AOLifecycleObserver {
        return AOLifecycleObserver(
            onResume = AppForegroundStateLambda(bridge),
            onPause = BackgroundStateReporter(bridge)
        )
    }
}
