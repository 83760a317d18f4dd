/*
 * Supplies the toolbar of the landscape video detail screen, read from the activity's binding on
 * every call rather than kept.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.detail.LandscapeVideoDetailActivity
import co.vellezo.offerwall.base.ui.view.AOBaseToolbar

/** 랜드스케이프 toolbar 프로바이더: activity.binding.toolbar 반환 */
internal class LandscapeToolbarProvider(
    private val activity: LandscapeVideoDetailActivity
) : () -> AOBaseToolbar {
    override fun invoke(): AOBaseToolbar = activity.binding.toolbar
}
