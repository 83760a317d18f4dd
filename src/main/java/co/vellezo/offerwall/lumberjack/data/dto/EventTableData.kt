package co.vellezo.offerwall.lumberjack.data.dto

/**
 * 이벤트 데이터.
 */
data class EventTableData(
    val id: Int,
    val data: EventData,
    val createAt: Long,
)
