/*
 * A function object that returns the landscape detail activity's content view, read from its
 * binding's value each time it is invoked.
 */
package co.vellezo.offerwall.base.ui

import android.view.View
import co.vellezo.offerwall.base.ui.detail.LandscapeVideoDetailActivity

internal class LandscapeContentViewProvider(
    private val activity: LandscapeVideoDetailActivity
) : () -> View {
    override fun invoke(): View = activity.binding.contentView
}
