/*
 * android.util.Log wrapper for the SDK; each level is off until switched on.
 */
package co.vellezo.offerwall.common.log

import android.util.Log

/**
 * Every message goes out under the one tag "Vellezo", and each level starts switched off until its
 * own setter turns it on.
 */
object AOLogger {
    private const val TAG = "Vellezo"
    private var useInfoLog = false
    private var useTraceLog = false
    private var useWarnLog = false
    private var useErrorLog = false

    fun setUseInfoLog(use: Boolean) { useInfoLog = use }
    fun setUseTraceLog(use: Boolean) { useTraceLog = use }
    fun setUseWarnLog(use: Boolean) { useWarnLog = use }
    fun setUseErrorLog(use: Boolean) { useErrorLog = use }

    /**
     * When a level's flag is false, the message is dropped without calling android.util.Log at
     * all.
     */
    fun i(message: String) { if (useInfoLog) Log.i(TAG, message) }
    fun w(message: String) { if (useWarnLog) Log.w(TAG, message) }
    fun e(message: String) { if (useErrorLog) Log.e(TAG, message) }
}
