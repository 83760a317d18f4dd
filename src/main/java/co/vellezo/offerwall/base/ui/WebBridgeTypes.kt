/*
 * The function types the bridge groups and the legacy WebBridge are built from, the payload
 * types named after what they carry, the device info factory and the clipboard helper WebBridge
 * uses.
 */
package co.vellezo.offerwall.base.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.DisplayMetrics
import co.vellezo.offerwall.base.presenter.detailinfo.AOAdDetailInfo
import co.vellezo.offerwall.base.presenter.web.AODeviceInfoData
import co.vellezo.offerwall.model.entity.AOPopup
import kotlinx.serialization.Serializable

/** Api: sends the postback of a click key. */
typealias PostbackCallback = suspend (clickKey: String) -> Unit
/** Api: requests a participation by API for (adId, from). */
typealias RequestParticipateCallback = suspend (adId: Int, from: String?) -> RequestParticipateResult
typealias ParticipateCallback = (adId: Int) -> Unit

typealias AdvertisingIdGetter = suspend () -> String?
typealias LimitAdTrackingGetter = suspend () -> Boolean
typealias DeviceInfoGetter = suspend () -> DeviceInfoResult
typealias NetworkStateGetter = () -> String
typealias DeviceInfoResult = GetDeviceResult

typealias ShowProgressCallback = () -> Unit
typealias DismissProgressCallback = () -> Unit
/** (message, positiveButtonText, onPositiveClick). */
typealias ShowMessageDialog = (String, String, () -> Unit) -> Unit
/** (message, positiveText, onOk, cancelText, onCancel, onDismiss), as ShowConfirmCallback. */
typealias ConfirmDialogCallback =
    (String, String, (() -> Unit)?, String?, (() -> Unit)?, (() -> Unit)?) -> Unit
typealias ShowPopupCallback = (List<AOPopup>) -> Unit
typealias ShowPrepareViewCallback = (totalRewards: Int) -> Unit
typealias ShowNetworkErrorViewCallback = () -> Unit
typealias SetNavigationCallback = (title: String, supportVisible: Boolean) -> Unit
/** (message, checkboxText, onChecked, positiveText, onPositive, negativeText, onNegative). */
typealias ShowCheckboxAlertCallback =
    (String, String, (Boolean) -> Unit, String, () -> Unit, String, () -> Unit) -> Unit
/** Shows the detail info and reports its dismissal. */
typealias ShowAdDetailCallback = (AOAdDetailInfo, (dismissed: Boolean) -> Unit) -> Unit

typealias NavigateUrlCallback = (String) -> Unit
typealias NavigateExternalCallback = (url: String, packageName: String?) -> Unit
typealias SetTitleCallback = (String) -> Unit
typealias GetUidCallback = () -> String?
typealias GetGenderCallback = () -> String?
typealias GetBirthYearCallback = () -> Int
typealias GetGoogleAdIdCallback = (String?) -> Unit
/** (message, onOk, forceShow, onDismiss). */
typealias ShowAlertCallback = (String, (() -> Unit)?, Boolean, (() -> Unit)?) -> Unit

/** Answer of a checkbox alert: the box's state and whether the positive button was tapped. */
@Serializable
internal data class DialogResponse(val checked: Boolean, val positive: Boolean)

internal fun Context.copyToClipboard(label: String, text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
}

/** Called on a fatal main-frame load error. */
typealias FatalErrorCallback = () -> Unit

/** The page's device info: the app's and device's data and the display size in pixels. */
internal fun GetDeviceResult.Companion.of(info: AODeviceInfoData, metrics: DisplayMetrics) = GetDeviceResult(
    info.osVersion, info.packageName, info.versionName, info.sdkVersion, info.appId, info.deviceModel,
    info.deviceBrand, info.firstLaunchTime, info.firstInstallTime, info.lastUpdateTime, info.trackingId,
    metrics.widthPixels, metrics.heightPixels,
)
