/*
 * Configuration payload for the web bridge, holding view, title, button, list-type and
 * popup-extension settings, serialized under a fixed qualified name instead of its own package
 * path.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.VellezoButtonType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("co.vellezo.offerwall.base.ui.web.result.GetConfigResult")
data class GetConfigResult(
    val prepareViewHidden: Boolean,
    val offerwallListTitle: String?,
    val navigationHelpButtonType: VellezoButtonType?,
    val listType: String?,
    val enablePopupBannerExtension: Boolean
)
