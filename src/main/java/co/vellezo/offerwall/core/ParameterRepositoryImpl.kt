/*
 * App, device and SDK parameters: set values live in memory, the ones that must outlast the
 * process in the preferences.
 */
package co.vellezo.offerwall.core

import android.content.Context
import android.os.Build
import co.vellezo.offerwall.common.utils.AODateUtils
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import java.util.Date

/**
 * In-memory values reset to these defaults on each process start; the preference-backed ones read
 * null or their default until sharedPreferences is set.
 */
internal class ParameterRepositoryImpl(private val context: Context) : ParameterRepository {
    @Volatile override var appId: String = ""
    @Volatile override var isTester: Boolean = false
    @Volatile override var inventory: String? = null
    @Volatile override var toolTipExpiredAt: Long = 0
    @Volatile override var totalValidRewards: Int = -1
    @Volatile override var serverTimeGap: Long = 0

    /**
     * Stored as the text "true" or "false"; toBoolean on null gives false, so a missing key or
     * unset preferences read as not disabled.
     */
    override var videoCellularDialogDisabled: Boolean
        get() = PrefsKeys.prefs?.getString(PrefsKeys.VIDEO_CELLULAR_DIALOG_DISABLED.key, null).toBoolean()
        set(value) = PrefsKeys.VIDEO_CELLULAR_DIALOG_DISABLED.put(value.toString())

    /**
     * Stored as text; a missing, unparsable or unavailable value reads as 0.
     */
    override var popupLastShowAt: Long
        get() = PrefsKeys.prefs?.getString(PrefsKeys.POPUP_LAST_SHOW_AT.key, null)?.toLongOrNull() ?: 0L
        set(value) = PrefsKeys.POPUP_LAST_SHOW_AT.put(value.toString())

    /**
     * Setting null writes a null string, which SharedPreferences treats as removing the key.
     */
    override var agreedUid: String?
        get() = PrefsKeys.prefs?.getString(PrefsKeys.AGREED_UID.key, null)
        set(value) = PrefsKeys.AGREED_UID.put(value)

    override val osVersion: String = Build.VERSION.RELEASE.orEmpty()
    override val packageName: String = context.packageName
    /**
     * Read from the package manager on each access, so it follows app updates; empty if the lookup
     * fails.
     */
    override val versionName: String
        get() = packageInfo()?.versionName.orEmpty()
    override val sdkVersion: String = VellezoCore.SDK_VERSION
    override val deviceModel: String = Build.MODEL.orEmpty()
    override val deviceBrand: String = Build.BRAND.orEmpty()

    override val firstLaunchTime: String?
        get() = PrefsKeys.prefs?.getString(PrefsKeys.FIRST_LAUNCH_TIME.key, null)
    /**
     * PackageInfo gives milliseconds, formatted with the same pattern as firstLaunchTime; null
     * when the package info can't be read.
     */
    override val firstInstallTime: String?
        get() = packageInfo()?.firstInstallTime?.let { AODateUtils.yyyy_MM_dd_T_HH_mm_ssZ.format(Date(it)) }
    override val lastUpdateTime: String?
        get() = packageInfo()?.lastUpdateTime?.let { AODateUtils.yyyy_MM_dd_T_HH_mm_ssZ.format(Date(it)) }

    /**
     * Records the first launch time once (the preferences must be ready).
     */
    fun initialize() {
        // Writes only when nothing is stored, so later launches keep the first time; with
        // preferences still null both the read and the write do nothing.
        if (firstLaunchTime == null) PrefsKeys.FIRST_LAUNCH_TIME.put(AODateUtils.yyyy_MM_dd_T_HH_mm_ssZ.format(Date()))
    }

    /**
     * Any exception from getPackageInfo becomes null.
     */
    private fun packageInfo() = runCatching { context.packageManager.getPackageInfo(context.packageName, 0) }.getOrNull()
}
