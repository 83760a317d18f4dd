/*
 * Shows ad detail info requested over the bridge and waits for the user's answer. The payload
 * becomes an AOAdDetailInfo, the host opens a bottom sheet, and the boolean it later reports is
 * returned under the key dismissed.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.base.presenter.detailinfo.AOAdDetailInfo
import co.vellezo.offerwall.web.data.AOBridgeRequest
import co.vellezo.offerwall.web.ext.aoToSingleBridgeResult
import co.vellezo.offerwall.web.ext.aoToValueString
import co.vellezo.offerwall.web.ext.aoToValueStringOrNull

import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.JsonObject

internal class ShowAdDetailBridgeHandler(private val owner: UiBridgeGroup) {
    /**
     * 상세화면 데이터를 수신해서 정보를 표시합니다.
     */
    suspend fun handle(request: AOBridgeRequest, data: JsonObject): JsonObject? {
        // title, subtitle and eventNotice are read as required strings, while the last three
        // fields may be absent.
        val dataObject = AOAdDetailInfo(
            data.aoToValueString("title"),
            data.aoToValueString("subtitle"),
            data.aoToValueString("eventNotice"),
            data.aoToValueStringOrNull("noticeDetail"),
            data.aoToValueStringOrNull("eventNoticeImage"),
            data.aoToValueStringOrNull("eventNoticeDarkImage")
        )

        // 응답까지 대기하고 응답값을 반환한다.
        val result = suspendCancellableCoroutine<Boolean> { cont ->
            try {
                owner.showAdDetailBottomSheet(dataObject) {
                    cont.resumeWith(Result.success(it))
                }
            } catch (e: Exception) {
                // If opening the sheet throws, the caller resumes with that exception instead of
                // staying suspended.
                cont.resumeWithException(e)
            }
        }

        return result.aoToSingleBridgeResult("dismissed")
    }
}
