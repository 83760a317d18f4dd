/*
 * Handles each postback-completed emission and ignores its Unit value. It logs at error level,
 * then dispatches an onDataRefresh event under the key "data" to the list web activity, with the
 * payload {"type": "all"}.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.ui.web.ListWebActivity
import co.vellezo.offerwall.common.log.AOLogger
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class ListWebPostbackCompletedCollector(private val activity: ListWebActivity) {
    suspend fun collect(item: Unit) {
        AOLogger.e("Postback completed")
        activity.dispatchEvent(
            group = "data",
            action = "onDataRefresh",
            params = buildJsonObject { put("type", "all") }
        )
    }
}
