package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.Vellezo

/**
 * Reads Vellezo.config on every call, so later config changes appear in the next GetConfigResult.
 */
internal object ListConfigProvider : () -> GetConfigResult? {
    override fun invoke() = GetConfigResult(
        prepareViewHidden = Vellezo.config.prepareViewHidden,
        offerwallListTitle = Vellezo.config.offerwallListTitle,
        navigationHelpButtonType = Vellezo.config.navigationHelpButtonType,
        listType = Vellezo.config.listType.value,
        enablePopupBannerExtension = Vellezo.config.enablePopupBannerExtension,
    )
}
