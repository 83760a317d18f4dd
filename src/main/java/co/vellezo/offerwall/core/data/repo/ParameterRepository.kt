/*
 * App, device and SDK parameters, some kept in the preferences.
 */
package co.vellezo.offerwall.core.data.repo

interface ParameterRepository {
    var appId: String
    var isTester: Boolean
    var inventory: String?
    var toolTipExpiredAt: Long
    var totalValidRewards: Int
    /** Server time minus device time, in milliseconds. */
    var serverTimeGap: Long
    var videoCellularDialogDisabled: Boolean
    var popupLastShowAt: Long
    var agreedUid: String?
    val osVersion: String
    val packageName: String
    val versionName: String
    val sdkVersion: String
    val deviceModel: String
    val deviceBrand: String
    val firstLaunchTime: String?
    val firstInstallTime: String?
    val lastUpdateTime: String?
}
