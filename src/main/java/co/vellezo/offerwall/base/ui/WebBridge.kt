/*
 * Exposes native actions to page JavaScript, and each action is delegated to a callback supplied
 * by the host. Bridge methods run on the WebView's JavaScript thread, so view work is posted with
 * runOnUiThread. Asynchronous answers go back to the page by evaluating `handle.callback(success,
 * json)`. Many actions sit in runCatching, which turns a throw into a false result or into
 * silence.
 */
package co.vellezo.offerwall.base.ui

import android.os.Looper
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import co.vellezo.offerwall.web.view.AOWebView
import org.json.JSONObject

/**
 * 자바스크립트 브릿지
 */
class WebBridge(
    private val activity: AppCompatActivity,
    private val webView: AOWebView,
    private val navigateUrl: NavigateUrlCallback,
    private val navigateExternal: NavigateExternalCallback,
    private val setTitle: SetTitleCallback,
    private val getUid: GetUidCallback,
    private val getGender: GetGenderCallback,
    private val getBirthYear: GetBirthYearCallback,
    private val getGoogleAdId: (GetGoogleAdIdCallback) -> Unit,
    private val participate: ParticipateCallback,
    private val showAlert: ShowAlertCallback,
    private val showConfirm: ConfirmDialogCallback,
) {

    @JavascriptInterface
    fun getSdkVersion(): String? {
        return runCatching {
            "5.2.2"
        }.getOrNull()
    }

    /**
     * Answers through the page handle instead of returning, and the version string arrives quoted.
     */
    @JavascriptInterface
    fun getSdkVersion(handleId: String) {
        respondWithJson(handleId, getSdkVersion())
    }

    /**
     * 광고 식별자 반환
     */
    @JavascriptInterface
    fun getAdvertisingId(handleId: String) {
        // The id comes through a callback, possibly later, and a null id reports failure.
        getGoogleAdId { id -> respondWithJson(handleId, id) }
    }

    /**
     * 광고 상세로 이동
     * @param uriString 광고 상세 정보
     */
    @JavascriptInterface
    fun perform(uriString: String) {
        navigateUrl(uriString)
    }

    /**
     * URL 로 이동
     * @param url URL 정보
     */
    @JavascriptInterface
    fun open(url: String): Boolean {
        // Returns true unless navigateUrl throws.
        return runCatching { navigateUrl(url) }.isSuccess
    }

    /**
     * 외부앱 이동
     * @param url url
     * @return 성공여부
     */
    @JavascriptInterface
    fun openExternal(url: String): Boolean {
        // Same as the two-argument form with a null package name.
        return runCatching { navigateExternal(url, null) }.isSuccess
    }

    /**
     * 외부앱 이동
     * @param url url
     * @param packageName 외부앱 패키지이름
     * @return 성공여부
     */
    @JavascriptInterface
    fun openExternal(url: String, packageName: String?): Boolean {
        return runCatching { navigateExternal(url, packageName) }.isSuccess
    }

    /**
     * 웹뷰 닫기
     * @return 성공여부
     */
    @JavascriptInterface
    fun close(): Boolean {
        // True means finish did not throw, not that the screen is already gone.
        return runCatching { activity.finish() }.isSuccess
    }

    /**
     * 타이틀 설정
     * @param title 변경할 타이틀
     */
    @JavascriptInterface
    fun setTitle(title: String) {
        // Changing the title touches views, so it is posted to the UI thread.
        activity.runOnUiThread {
            setTitle.invoke(title)
        }
    }

    /**
     * 유저 성별 반환
     * @return 성별
     */
    @JavascriptInterface
    fun getGender(): String? {
        // Getters run their callbacks directly on the bridge thread.
        return getGender.invoke()
    }

    /**
     * 유저 출생년도 반환
     * @return 출생년도
     */
    @JavascriptInterface
    fun getBirthYear(): Int {
        return getBirthYear.invoke()
    }

    /**
     * 클립보드에 복사
     * @param text 복사할 텍스트
     */
    @JavascriptInterface
    fun copyToClipboard(text: String) {
        // Copy failures are swallowed, and the page gets no result.
        runCatching { activity.copyToClipboard("label", text) }
    }

    /**
     * 유저 고유 식별값 반환
     * @return 고유식별값
     */
    @JavascriptInterface
    fun getUid(): String? {
        return getUid.invoke()
    }

    @JavascriptInterface
    fun showAlert(message: String) {
        activity.runOnUiThread {
            // No page handle is given, so nothing is reported back.
            showAlert.invoke(message, null, true, null)
        }
    }

    @JavascriptInterface
    fun showAlert(message: String, callback: String) {
        runCatching {
            activity.runOnUiThread {
                // The first lambda reports true and the second reports false to the same handle,
                // both with an empty object.
                showAlert.invoke(message, {
                    invokeCallback(callback, true, "{}")
                }, true, {
                    invokeCallback(callback, false, "{}")
                })
            }
        }
    }

    @JavascriptInterface
    fun showConfirm(
        message: String,
        okText: String?,
        okCallback: String?,
        cancelText: String?,
        cancelCallback: String?,
    ) {
        runCatching {
            activity.runOnUiThread {
                // The lambda after each label reports true to that button's handle, and the last
                // lambda reports false to the cancel handle. Null texts get fixed labels.
                showConfirm.invoke(
                    message,
                    okText ?: "확인",
                    {
                        okCallback?.let { invokeCallback(it, true, "{}") }
                    },
                    cancelText ?: "취소",
                    {
                        cancelCallback?.let { invokeCallback(it, true, "{}") }
                    },
                    {
                        cancelCallback?.let { invokeCallback(it, false, "{}") }
                    },
                )
            }
        }
    }

    @JavascriptInterface
    fun participate(adId: Int) {
        // Errors thrown by the participate callback are ignored.
        runCatching {
            participate.invoke(adId)
        }
    }

    private fun respondWithJson(callback: String, json: String?) {
        // A null value is reported as a failure with an empty object.
        if (json == null) {
            invokeCallback(callback, false, "{}")
            return
        }
        runCatching {
            // quote makes a JS string literal, e.g. abc becomes "abc", with inner quotes and
            // newlines escaped.
            val quoted = JSONObject.quote(json)
            invokeCallback(callback, true, quoted)
        }.onFailure {
            invokeCallback(callback, false, "{}")
        }
    }

    private fun invokeCallback(callback: String, success: Boolean, json: String) {
        // For handle h and success true, this runs h.callback(true, {}).
        runScript("$callback.callback($success, $json)")
    }

    internal fun runScript(script: String) {
        // evaluateJavascript needs the main thread, so from any other thread the call re-posts
        // itself through the WebView.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            webView.post { runScript(script) }
            return
        }
        webView.evaluateJavascript(script, null)
    }
}
