/*
 * The SDK's preferences file "co.vellezo.offerwall.prefs" and its keys.
 */
package co.vellezo.offerwall.core

import android.content.SharedPreferences

/** Set by SharedPrefsInitializer; null until the SDK is initialized. */
internal var sharedPreferences: SharedPreferences? = null

/**
 * Every value is stored as a string under its key, so readers such as ParameterRepositoryImpl
 * convert on the way out.
 */
internal enum class PrefsKeys(val key: String) {
    TAG_LAST_UPDATED_AT("tag_last_updated_at"),
    FIRST_LAUNCH_TIME("first_launch_time"),
    VIDEO_CELLULAR_DIALOG_DISABLED("video_cellular_dialog_disabled"),
    POPUP_LAST_SHOW_AT("popup_last_show_at"),
    AGREED_UID("agreed_uid"),
    ;

    /**
     * Does nothing while sharedPreferences is null; apply updates memory at once and writes to
     * disk later.
     */
    fun put(value: String?) {
        prefs?.edit()?.putString(key, value)?.apply()
    }

    companion object {
        val prefs: SharedPreferences?
            get() = sharedPreferences
    }
}

/**
 * Uses the same file as PrefsKeys, under the fixed key "tag_list".
 */
internal object TagListPrefs {
    val prefs: SharedPreferences?
        get() = sharedPreferences

    fun put(tags: String) {
        prefs?.edit()?.putString("tag_list", tags)?.apply()
    }
}
