package co.vellezo.offerwall.lumberjack.data.dto

import co.vellezo.offerwall.lumberjack.data.enums.AOLbjkEventType
import kotlinx.serialization.Serializable

/**
 * 이벤트 데이터.
 *
 * @property type 이벤트 타입
 * @property name 이벤트 이름
 */
@Serializable
data class EventPrevData(
    val type: AOLbjkEventType,
    val name: String,
)
