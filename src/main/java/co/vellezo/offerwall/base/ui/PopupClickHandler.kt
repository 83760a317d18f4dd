/*
 * Handles a popup click by sending a navigation/openUrl event to the web page with the popup's
 * landing URL and the source "popup", then records the click with its list position in the view
 * model.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.model.entity.AOPopup
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** 팝업 클릭 핸들러: navigation/openUrl 이벤트 전달 + 클릭 트래킹 */
internal class PopupClickHandler(
    private val owner: WebBaseActivity
) : (Int, AOPopup) -> Unit {
    override fun invoke(position: Int, item: AOPopup) {
        owner.dispatchEvent(
            "navigation",
            "openUrl",
            buildJsonObject {
                put("from", "popup")
                put("url", item.landingUrl)
            }
        )
        owner.webViewModel.trackPopupClick(position, item)
    }
}
