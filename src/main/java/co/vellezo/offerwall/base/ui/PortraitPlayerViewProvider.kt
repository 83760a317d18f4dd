/*
 * Returns the portrait video detail activity's player view. The binding is read on each call, not
 * at construction.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.detail.PortraitVideoDetailActivity
import co.vellezo.offerwall.base.ui.view.AOPlayerView

internal class PortraitPlayerViewProvider(private val activity: PortraitVideoDetailActivity): () -> AOPlayerView {
    override fun invoke(): AOPlayerView {
        return activity.binding.aoPortraitVideoPlayer
    }
}
