/*
 * A function object that returns the portrait detail Group from the activity's binding, read anew
 * from the binding's value on every call.
 */
package co.vellezo.offerwall.base.ui

import androidx.constraintlayout.widget.Group
import co.vellezo.offerwall.base.ui.detail.PortraitVideoDetailActivity

internal class PortraitContentViewProvider(
    private val activity: PortraitVideoDetailActivity
) : () -> Group {
    override fun invoke(): Group = activity.binding.aoPortraitVideoDetailGroup
}
