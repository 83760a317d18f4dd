package co.vellezo.offerwall.lumberjack.data.dto

import kotlinx.serialization.Serializable

/**
 * 디바이스 데이터 */
@Serializable
data class DeviceData(
    val os: String,
    val osVersion: String,
    val brand: String,
    val model: String,
    val isLat: Int,
)
