/*
 * Returns the landscape video detail activity's player view. The binding is read on each call, not
 * when the object is constructed.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.detail.LandscapeVideoDetailActivity
import co.vellezo.offerwall.base.ui.view.AOPlayerView

internal class LandscapePlayerViewProvider(private val activity: LandscapeVideoDetailActivity): () -> AOPlayerView {
    override fun invoke(): AOPlayerView {
        return activity.binding.aoLandscapeVideoDetailPlayer
    }
}
