/*
 * Singleton entry point of the SDK. initialize starts the service locator and VellezoCore,
 * registers a process lifecycle observer and stores the app id; it runs at most once. Most
 * properties forward to the injected repositories or to VellezoCore rather than holding their own
 * state. Changing the uid resets gender, birth year, the reward totals and the ad cache. Changing
 * gender or birth year resets the reward totals. When the app goes to the background, the ad cache
 * is cleared and tracked events are flushed on vellezoGlobalScope.
 */
package co.vellezo.offerwall.base

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import co.vellezo.offerwall.AOLifecycleObserver
import co.vellezo.offerwall.common.di.AOServiceLocatorContext
import co.vellezo.offerwall.common.di.startAOServiceLocator
import co.vellezo.offerwall.common.log.AOLogger
import co.vellezo.offerwall.core.AdBirthYearFilter
import co.vellezo.offerwall.core.VellezoCore
import co.vellezo.offerwall.core.data.repo.AdsRepository
import co.vellezo.offerwall.core.data.repo.BannerRepository
import co.vellezo.offerwall.core.data.repo.EventTrackingRepository
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import co.vellezo.offerwall.core.data.repo.UserRepository
import co.vellezo.offerwall.listener.VellezoCloseListener
import co.vellezo.offerwall.listener.VellezoErrorListener
import co.vellezo.offerwall.listener.VellezoLoginListener
import co.vellezo.offerwall.listener.VellezoOpenListener
import co.vellezo.offerwall.listener.VellezoParticipateFailureListener
import co.vellezo.offerwall.listener.VellezoParticipateSuccessListener
import co.vellezo.offerwall.model.VellezoServer
import co.vellezo.offerwall.model.enums.AOGender
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn

object VellezoBase {

    /**
     * A single flag switches all four AOLogger levels on or off together.
     */
    var debugEnable: Boolean = false
        set(value) {
            field = value
            AOLogger.setUseInfoLog(value)
            AOLogger.setUseTraceLog(value)
            AOLogger.setUseWarnLog(value)
            AOLogger.setUseErrorLog(value)
        }

    /**
     * UID
     */
    var uid: String?
        get() = userRepository.uid
        set(value) {
            // Null and blank values are both stored as null; see applyUidAndClearUserData.
            applyUidAndClearUserData(value)
        }

    /**
     * Flag to determine to use tester mode
     */
    var isTester: Boolean
        get() = parameterRepository.isTester
        set(value) { parameterRepository.isTester = value }

    /**
     * Birth year
     */
    var birthYear: Int
        get() = userRepository.birthYear
        set(value) {
            // Setting an equal value returns early, so the reward totals are reset only on a real
            // change.
            if (userRepository.birthYear == value) return
            resetTotalReward()
            userRepository.birthYear = value
        }

    /**
     * Gender
     */
    var gender: AOGender
        get() = userRepository.gender
        set(value) {
            if (userRepository.gender == value) return
            resetTotalReward()
            userRepository.gender = value
        }

    var errorListener: VellezoErrorListener?
        get() = VellezoCore.errorListener
        set(value) { VellezoCore.errorListener = value }

    var participateFailureListener: VellezoParticipateFailureListener?
        get() = VellezoCore.participateFailureListener
        set(value) { VellezoCore.participateFailureListener = value }

    /**
     * The close, open and login listeners are held here only, while the other listeners are
     * forwarded to VellezoCore.
     */
    var closeListener: VellezoCloseListener? = null

    var openListener: VellezoOpenListener? = null

    var loginListener: VellezoLoginListener? = null

    var participateSuccessListener: VellezoParticipateSuccessListener?
        get() = VellezoCore.participateSuccessListener
        set(value) { VellezoCore.participateSuccessListener = value }

    /**
     * Server, held by [VellezoCore].
     */
    var server: VellezoServer
        get() = VellezoCore.server
        set(value) { VellezoCore.server = value }

    /**
     * Inventory, stored in the parameter repository.
     */
    var inventory: String?
        get() = parameterRepository.inventory
        set(value) { parameterRepository.inventory = value }

    /**
     * clear memory.
     */
    fun clear() {
        // Unlike clearCache, this also clears banners and VellezoCore state.
        bannerRepository.clear()
        adsRepository.clear()
        VellezoCore.clear()
    }

    /**
     * clear cache memory.
     */
    fun clearCache() {
        // Only the ads repository is cleared; banners and VellezoCore state are kept.
        adsRepository.clear()
    }

    /**
     * Extension property flag to determine to display popup banner, default value true
     */
    var enablePopupBannerExtension = true

    var enableLoggingTerms = false

    /**
     * It is initialized to `true` as soon as the SDK initialize function is successfully called for the first time.
     */
    @Volatile
    private var initialized: Boolean = false

    private val parameterRepository: ParameterRepository by AOServiceLocatorContext.serviceLocator
        .inject(ParameterRepository::class, "")
    private val adsRepository: AdsRepository by AOServiceLocatorContext.serviceLocator
        .inject(AdsRepository::class, "")
    private val bannerRepository: BannerRepository by AOServiceLocatorContext.serviceLocator
        .inject(BannerRepository::class, "")
    private val userRepository: UserRepository by AOServiceLocatorContext.serviceLocator
        .inject(UserRepository::class, "")
    private val eventTrackingRepository: EventTrackingRepository by AOServiceLocatorContext.serviceLocator
        .inject(EventTrackingRepository::class, "")
    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling the scope, so later
     * launches still run.
     */
    internal val job: CompletableJob = SupervisorJob()
    /**
     * Main.immediate runs launched work at once when the caller is already on the main thread, and
     * dispatches to the main thread otherwise.
     */
    internal val vellezoGlobalScope: CoroutineScope = CoroutineScope(Dispatchers.Main.immediate + job)

    /**
     * Initialize this SDK.
     */
    @Synchronized
    fun initialize(context: Context, appId: String) {
        // Together with @Synchronized, this makes any later call a no-op, so the app id passed to
        // a second call is ignored.
        if (isInitialized()) {
            AOLogger.w("Vellezo SDK is already initialized. Initialization skipped.")
            return
        }
        // The service locator must start first, because VellezoCore and the injected repositories
        // below depend on it.
        startAOServiceLocator {
            applicationContext(context.applicationContext)
            modules(VellezoCore.coreModules)
        }
        VellezoCore.initialize(context)
        // The observer is added from a coroutine on the main dispatcher, because lifecycle
        // observers are registered on the main thread.
        initializeLifecycleObserver()
        parameterRepository.appId = appId

        // The flag is set last, so if any earlier step throws, initialized stays false and a later
        // call tries again.
        initialized = true
    }

    fun isInitialized(): Boolean = initialized

    /**
     * Created on first use, when initializeLifecycleObserver registers it.
     */
    private val lifeCycleObserver by lazy { AOLifecycleObserver(onAppBackground = { onAppBackground() }) }
    private val processLifecycle by lazy { ProcessLifecycleOwner.get().lifecycle }

    private fun initializeLifecycleObserver() {
        vellezoGlobalScope.launch { processLifecycle.addObserver(lifeCycleObserver) }
    }

    /**
     * Called by the lifecycle observer when the app moves to the background.
     */
    private fun onAppBackground() {
        clearCache()
        flush()
    }

    /**
     *  Save events
     */
    internal fun flush() {
        // flush returns a Flow; launchIn collects it in the global scope, so this call returns
        // without waiting, and catch logs any failure instead of letting it reach the scope.
        eventTrackingRepository.flush()
            .catch { e -> AOLogger.e("Error while flushing event tracking: ${e.message}") }
            .launchIn(vellezoGlobalScope)
    }

    private fun applyUidAndClearUserData(uid: String?) {
        // Example: "  " becomes null, so blank and missing uids count as the same user.
        val changedUid = if (uid.isNullOrBlank()) {
            null
        } else uid

        // An unchanged uid keeps the current gender, birth year, reward totals and cache.
        if (userRepository.uid == changedUid) {
            return
        }
        // These go through the setters, which also reset the reward totals when the value changes;
        // the totals are reset here too, for a user whose values were already the defaults.
        gender = AOGender.UNKNOWN
        birthYear = AdBirthYearFilter.UNSET_BIRTH_YEAR
        resetTotalReward()
        clearCache()
        // The uid is written after the resets, so the new user starts with default gender, birth
        // year and reward totals.
        userRepository.uid = changedUid
    }

    private fun resetTotalReward() {
        // Called from the gender, birth-year and uid setters whenever the user data changes.
        parameterRepository.toolTipExpiredAt = 0L
        parameterRepository.totalValidRewards = -1
    }

    fun clearPlacementDisplayGroup() {
        adsRepository.clearPlacementDisplayGroup()
    }
    suspend fun availableRewards() = adsRepository.getTotalValidRewards()

    /**
     * onResult runs on the main thread, through vellezoGlobalScope.
     */
    fun availableRewards(onResult: (Int) -> Unit) {
        // The suspend variant runs inside vellezoGlobalScope, and onResult receives its value on
        // the main dispatcher.
        vellezoGlobalScope.launch {
            val rewards = availableRewards()
            onResult(rewards)
        }
    }

}
