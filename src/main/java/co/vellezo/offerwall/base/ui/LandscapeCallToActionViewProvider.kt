/*
 * A function object that returns the landscape detail CTA text view from the activity's binding,
 * read from the binding's value each time it is invoked.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.detail.LandscapeVideoDetailActivity
import co.vellezo.offerwall.base.ui.view.AOTextView

internal class LandscapeCallToActionViewProvider(
    private val activity: LandscapeVideoDetailActivity
) : () -> AOTextView {
    override fun invoke(): AOTextView = activity.binding.aoLandscapeVideoDetailCta
}
