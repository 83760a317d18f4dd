/*
 * Events of the splash dialog: only Dismiss.
 */
package co.vellezo.offerwall.base.presenter.splash

sealed interface AOSplashEvent {
    data object Dismiss : AOSplashEvent
}
