/*
 * Returns the portrait video detail activity's network error view. The binding is read on each
 * call rather than at construction.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.detail.PortraitVideoDetailActivity
import co.vellezo.offerwall.base.ui.view.AONetworkErrorView

internal class PortraitErrorViewProvider(private val activity: PortraitVideoDetailActivity): () -> AONetworkErrorView {
    override fun invoke(): AONetworkErrorView {
        return activity.binding.aoPortraitNetworkErrorView
    }
}
