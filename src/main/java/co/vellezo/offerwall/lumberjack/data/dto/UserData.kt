package co.vellezo.offerwall.lumberjack.data.dto

import kotlinx.serialization.Serializable

/**
 * 사용자 데이터: the SDK's tracking id and the uid and ADID the app set (empty until set).
 */
@Serializable
data class UserData(
    val trackingId: String,
    val nUid: String,
    val nAdvertisingId: String,
)
