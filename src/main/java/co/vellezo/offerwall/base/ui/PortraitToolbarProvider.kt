/*
 * Supplies the toolbar of the portrait video detail screen, read from the activity's binding each
 * time it is called.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.detail.PortraitVideoDetailActivity
import co.vellezo.offerwall.base.ui.view.AOBaseToolbar

/**
 * 포트레잇 toolbar 프로바이더: activity.binding.toolbar 반환
 */
internal class PortraitToolbarProvider(
    private val activity: PortraitVideoDetailActivity
) : () -> AOBaseToolbar {
    override fun invoke(): AOBaseToolbar = activity.binding.toolbar
}
