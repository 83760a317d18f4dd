/*
 * Public entry point for the offerwall. It keeps the application context from a successful
 * initialize and hands settings and listeners straight to VellezoBase. Every screen-opening call
 * needs that context. Without it, show and help calls return silently, while participate reports
 * an error to its own error listener. Show calls clear VellezoBase state, record the inventory,
 * then start ShowActivity with a route. Participation registers per-call listeners, then starts
 * ParticipateActivity. Every launch uses a new task because the stored context is not an activity.
 */
package co.vellezo.offerwall

import android.content.Context
import android.content.Intent
import co.vellezo.offerwall.base.AOParticipateResultRegistry
import co.vellezo.offerwall.base.VellezoBase
import co.vellezo.offerwall.base.presenter.show.AOShowRoute
import co.vellezo.offerwall.base.ui.participate.ParticipateActivity
import co.vellezo.offerwall.base.ui.show.ShowActivity
import co.vellezo.offerwall.common.log.AOLogger
import co.vellezo.offerwall.listener.VellezoCloseListener
import co.vellezo.offerwall.listener.VellezoErrorListener
import co.vellezo.offerwall.listener.VellezoLoginListener
import co.vellezo.offerwall.listener.VellezoOpenListener
import co.vellezo.offerwall.listener.VellezoParticipateFailureListener
import co.vellezo.offerwall.listener.VellezoParticipateSuccessListener
import co.vellezo.offerwall.model.VellezoServer
import co.vellezo.offerwall.model.enums.AOGender

object Vellezo {
    private const val TAB_SLUG_DEFAULT_VALUE = "all"
    /**
     * Set only after VellezoBase.initialize returns normally. If that call throws, this stays null
     * and every launch method below is disabled.
     */
    private var context: Context? = null

    @Synchronized
    fun initialize(context: Context, appId: String) {
        try {
            VellezoBase.initialize(context, appId)
            // Keeping the application context, not the caller's, means no activity is held here.
            // It is also why each launch must add FLAG_ACTIVITY_NEW_TASK.
            this.context = context.applicationContext
        } catch (e: Exception) {
            // The exception is logged and not rethrown. A failed initialize therefore leaves the
            // SDK quietly unusable until initialize is called again and succeeds.
            AOLogger.e("Vellezo initialize error : " + e.message)

            // 에러 발생 시 에러 리스너가 등록 된 상태면 초기화 과정 중 에러 이벤트를 전달
            VellezoBase.errorListener?.onError(e)
        }
    }

    internal val isInitialized: Boolean
        get() = VellezoBase.isInitialized()

    fun setOpenListener(openListener: VellezoOpenListener) {
        VellezoBase.openListener = openListener
    }
    fun setCloseListener(closeListener: VellezoCloseListener) {
        VellezoBase.closeListener = closeListener
    }
    /**
     * Replaces the whole config object and pushes its two extension flags to VellezoBase once.
     * Changing those two fields on the same object later does not reach VellezoBase unless
     * setConfig is called again.
     */
    fun setConfig(config: VellezoConfig) {
        Vellezo.config = config
        VellezoBase.enablePopupBannerExtension = config.enablePopupBannerExtension
        VellezoBase.enableLoggingTerms = config.enableLoggingTerms
    }
    private fun showOfferwallActivity(route: AOShowRoute, inventory: String?) {
        val appContext = context ?: return

        VellezoBase.clear()

        VellezoBase.inventory = inventory

        Intent(appContext, ShowActivity::class.java).apply {
            putExtra("showRoute", route)
            // NEW_TASK is required because startActivity is called on the application context
            // rather than an activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }.also {
            appContext.startActivity(it)
        }
    }
    private fun startParticipate(
        adId: Int,
        inventory: String?,
        onSuccess: VellezoParticipateSuccessListener? = null,
        onFailure: VellezoParticipateFailureListener? = null,
        onError: VellezoErrorListener? = null
    ) {
        val appContext = context
        if (appContext == null) {
            onError?.onError(Exception("Vellezo not initialized"))
            return
        }

        VellezoBase.inventory = inventory

        // Listeners are registered before the activity starts. With the one-argument participate,
        // all three are null.
        AOParticipateResultRegistry.register(onSuccess, onFailure, onError)

        // 에러 발생 시 에러 다이얼로그 표시할지 여부
        // - true: 기본 실패 다이얼로그 표시
        // - false: VellezoParticipateFailureListener를 통한 커스텀 처리
        val shouldShowErrorDialog = (onFailure == null)

        Intent(appContext, ParticipateActivity::class.java).apply {
            putExtra("adId", adId)
            putExtra("shouldShowErrorDialog", shouldShowErrorDialog)

            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }.also {
            appContext.startActivity(it)
        }
    }

    fun setErrorListener(listener: VellezoErrorListener) {
        VellezoBase.errorListener = listener
    }
    fun setUid(uid: String?) {
        VellezoBase.uid = uid
    }

    /**
     * Has no backing field; reads and writes go straight to VellezoBase.
     */
    internal var loginListener: VellezoLoginListener?
        get() = VellezoBase.loginListener
        set(value) { VellezoBase.loginListener = value }

    fun setLoginListener(loginListener: VellezoLoginListener) {
        this.loginListener = loginListener
    }

    fun setParticipateSuccessListener(listener: VellezoParticipateSuccessListener) {
        VellezoBase.participateSuccessListener = listener
    }

    fun setParticipateFailureListener(listener: VellezoParticipateFailureListener) {
        VellezoBase.participateFailureListener = listener
    }

    fun getUid(): String? {
        return VellezoBase.uid
    }
    /**
     * SDK 서버를 설정합니다.
     */
    fun setServer(server: VellezoServer) {
        VellezoBase.server = server
    }

    /**
     * 테스트 모드를 설정합니다.
     *
     * @param isTester true 이면 테스트 모드, false 이면 실서비스 모드
     */
    fun setIsTester(isTester: Boolean) {
        VellezoBase.isTester = isTester
    }
    fun availableRewards(onResult: (Int) -> Unit) {
        VellezoBase.availableRewards(onResult)
    }
    fun setBirthYear(birthYear: Int) {
        VellezoBase.birthYear = birthYear
    }
    fun setGender(gender: AOGender) {
        VellezoBase.gender = gender
    }
    fun setDebugEnabled(enable: Boolean) {
        VellezoBase.debugEnable = enable
    }
    fun clearPlacementCache() {
        VellezoBase.clearPlacementDisplayGroup()
    }
    fun showHelp() {
        startSupport()
    }
    fun showHelp(inventory: String?) {
        startSupport(inventory)
    }
    private fun startSupport(inventory: String? = null) {
        // Uses the same context guard as the show path, but does not call VellezoBase.clear before
        // opening the support screen.
        val appContext = context ?: return

        VellezoBase.inventory = inventory

        Intent(appContext, ShowActivity::class.java).apply {
            putExtra("showRoute", AOShowRoute.ShowSupport)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }.also {
            appContext.startActivity(it)
        }
    }
    /**
     * Holds defaults until setConfig replaces it. It is initialized with the object, so it exists
     * before any method runs.
     */
    internal var config = VellezoConfig()
    fun showOfferwall() {
        showOfferwallActivity(AOShowRoute.List, null)
    }
    fun showOfferwall(inventory: String) {
        showOfferwallActivity(AOShowRoute.List, inventory)
    }

    fun showOfferwall(
        tabSlug: String?,
        tagSlug: String?,
        inventory: String? = null
    ) {
        // A null tab slug falls back to "all". For example, showOfferwall(null, "x") opens
        // ListByTabTag("all", "x"), and the tag slug may stay null.
        val finalTabSlug: String = if (tabSlug == null) TAB_SLUG_DEFAULT_VALUE else tabSlug
        showOfferwallActivity(AOShowRoute.ListByTabTag(finalTabSlug, tagSlug), inventory)
    }
    fun showOfferwall(
        adId: Int,
        keepParent: Boolean = false,
        inventory: String? = null
    ) {
        // Opens the detail route with no tab or tag context, unlike the overload below that also
        // takes slugs.
        showOfferwallActivity(AOShowRoute.Detail(adId, keepParent), inventory)
    }
    fun showOfferwall(
        adId: Int,
        tabSlug: String?,
        tagSlug: String? = null,
        keepParent: Boolean = false,
        inventory: String? = null
    ) {
        // The same fallback applies here: a null tabSlug becomes "all" inside TabTagDetail.
        val finalTabSlug: String = if (tabSlug == null) TAB_SLUG_DEFAULT_VALUE else tabSlug
        showOfferwallActivity(AOShowRoute.TabTagDetail(finalTabSlug, tagSlug, adId, keepParent), inventory)
    }

    fun participate(adId: Int, inventory: String? = null) {
        // No per-call listeners are passed, so failures use the default error dialog.
        startParticipate(adId, inventory)
    }

    fun participate(
        adId: Int,
        onSuccess: VellezoParticipateSuccessListener,
        onFailure: VellezoParticipateFailureListener,
        onError: VellezoErrorListener,
        inventory: String? = null
    ) {
        startParticipate(
            adId,
            inventory,
            onSuccess,
            onFailure,
            onError
        )
    }

    fun openInAppBrowser(url: String, inventory: String? = null) {
        // Reuses the offerwall path, so opening a URL also clears VellezoBase state first.
        showOfferwallActivity(AOShowRoute.InAppWebView(url), inventory)
    }
}
