/*
 * App and device facts a web page can ask for: OS, app and SDK versions, ids, device model and
 * brand, install/launch times and the event tracking id.
 */
package co.vellezo.offerwall.base.presenter.web

data class AODeviceInfoData(
    val osVersion: String,
    val packageName: String,
    val versionName: String,
    val sdkVersion: String,
    val appId: String,
    val deviceModel: String,
    val deviceBrand: String,
    val firstLaunchTime: String?,
    val firstInstallTime: String?,
    val lastUpdateTime: String?,
    val trackingId: String,
)
