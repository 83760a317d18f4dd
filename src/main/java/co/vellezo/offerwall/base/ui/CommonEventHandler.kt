/*
 * Forwards each common event unchanged to the activity's onEvent.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.presenter.base.AOCommonEvent

internal class CommonEventHandler(private val activity: AOBaseActivity) {
    fun handle(event: AOCommonEvent) {
        activity.onEvent(event)
    }
}
