/*
 * Returns the portrait video detail screen's call-to-action text view from the activity's binding
 * each time it is invoked.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.detail.PortraitVideoDetailActivity
import co.vellezo.offerwall.base.ui.view.AOTextView

internal class PortraitCallToActionViewProvider(
    private val activity: PortraitVideoDetailActivity
) : () -> AOTextView {
    override fun invoke(): AOTextView = activity.binding.aoPortraitVideoDetailCta
}
