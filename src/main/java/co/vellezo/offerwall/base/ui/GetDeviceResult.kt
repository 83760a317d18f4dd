/*
 * Holds device and app details as strings, plus integer width and height, with the three time
 * fields nullable. Serialization goes through DeviceInfoSerializer, and the empty companion object
 * lets extensions attach to it.
 */
package co.vellezo.offerwall.base.ui

import kotlinx.serialization.Serializable

/**
 * device Info 정보 결과
 */
@Serializable(with = DeviceInfoSerializer::class)
data class GetDeviceResult(
    val osVer: String,
    val packageName: String,
    val appVer: String,
    val sdkVer: String,
    val appId: String,
    val deviceModel: String,
    val deviceBrand: String,
    val firstLaunchTime: String?,
    val firstInstallTime: String?,
    val lastUpdateTime: String?,
    val trackingId: String,
    val width: Int,
    val height: Int,
) {
    companion object
}
