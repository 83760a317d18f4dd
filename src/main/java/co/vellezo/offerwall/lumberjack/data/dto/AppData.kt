package co.vellezo.offerwall.lumberjack.data.dto

import kotlinx.serialization.Serializable

/**
 * 애플리케이션 데이터 */
@Serializable
data class AppData(
    val sdkPlatform: String,
    val sdkVersionName: String,
    val packageName: String,
    val appName: String,
    val installDate: Long,
    val versionCode: Long,
    val versionName: String,
)
