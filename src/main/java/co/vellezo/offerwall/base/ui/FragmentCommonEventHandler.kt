/*
 * Passes every common event to the fragment's baseActivity, which handles it, suspending until it
 * finishes.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.presenter.base.AOCommonEvent

internal class FragmentCommonEventHandler(private val fragment: BaseOfferwallFragment) {
    suspend fun handle(event: AOCommonEvent) {
        fragment.baseActivity.handleEvent(event)
    }
}
