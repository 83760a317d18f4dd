package co.vellezo.offerwall.lumberjack.data.dto

import kotlinx.serialization.Serializable

/**
 * 이벤트 전송 request pojo
 */
@Serializable
internal data class EventRequestData(
    val records: List<RecordRequestData>
)
