/*
 * Defines the serializable record of one logged event, bundling session, timing, sequence, device,
 * app and user details with optional previous-event data and free-form JSON info.
 */
package co.vellezo.offerwall.lumberjack.data.dto

import co.vellezo.offerwall.lumberjack.data.enums.AOLbjkEventType
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only eventPrev and info have defaults, so decoding fails when any other field is missing from
 * the JSON.
 */
@Serializable
data class EventData(
    val sessionId: String,
    val sessionCreatedAt: Long,
    val type: AOLbjkEventType,
    val name: String,
    val parent: String,
    val time: Int,
    val timeOffset: Int,
    val timestamp: String,
    val eventSeq: Int,
    val device: DeviceData,
    val app: AppData,
    val user: UserData,
    val eventPrev: EventPrevData? = null,
    val info: Map<String, JsonElement>? = null
)
