/*
 * Returns the landscape video detail activity's network error view. The binding is read on each
 * call, not at construction.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.detail.LandscapeVideoDetailActivity
import co.vellezo.offerwall.base.ui.view.AONetworkErrorView

internal class LandscapeErrorViewProvider(private val activity: LandscapeVideoDetailActivity): () -> AONetworkErrorView {
    override fun invoke(): AONetworkErrorView {
        return activity.binding.aoLandscapeVideoDetailNetworkErrorView
    }
}
