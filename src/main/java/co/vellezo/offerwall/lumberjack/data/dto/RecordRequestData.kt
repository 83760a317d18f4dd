package co.vellezo.offerwall.lumberjack.data.dto

import kotlinx.serialization.Serializable

/**
 * 이벤트 key-value pair
 * @property key 임의의 이벤트 id
 * @property value 이벤트 데이터
 */
@Serializable
internal data class RecordRequestData(
    val key: String,
    val value: EventData,
)
