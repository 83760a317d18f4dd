/*
 * Holds the state behind the offerwall list web screen: it turns a saved view URL into the URL the
 * page loads, and it sends install postbacks for packages that are reported as installed. Launch
 * options are read once from the SavedStateHandle at construction and appended as query parameters
 * whenever the saved view URL emits, and then their keys are removed. Package names arrive from
 * the install repository or from sendInstallPackage. Each one is checked, matched to a stored
 * click key, posted back and then deleted. The open listener fires when the ViewModel is created,
 * and the close listener fires after a flush when it is cleared.
 */
package co.vellezo.offerwall.base.presenter.web

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import co.vellezo.offerwall.base.VellezoBase
import co.vellezo.offerwall.common.log.AOLogger
import co.vellezo.offerwall.core.data.repo.AdsRepository
import co.vellezo.offerwall.core.data.repo.ConfigsRepository
import co.vellezo.offerwall.core.data.repo.EventTrackingRepository
import co.vellezo.offerwall.core.data.repo.GoogleAdIdRepository
import co.vellezo.offerwall.core.data.repo.ImpressionRepository
import co.vellezo.offerwall.core.data.repo.InstallPackageRepository
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import co.vellezo.offerwall.core.data.repo.ParticipateRepository
import co.vellezo.offerwall.core.data.repo.PostbackRepository
import co.vellezo.offerwall.core.data.repo.SessionRepository
import co.vellezo.offerwall.core.data.repo.UriHandlerRepository
import co.vellezo.offerwall.core.data.repo.UserRepository
import co.vellezo.offerwall.core.data.repo.ValueRepository
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel for the offerwall list web screen.
 * Builds the list URL from the saved state and handles
 * install package postbacks.
 */
internal class AOListWebViewModel(
    googleAdIdRepository: GoogleAdIdRepository,
    userRepository: UserRepository,
    adsRepository: AdsRepository,
    trackingRepository: EventTrackingRepository,
    sessionRepository: SessionRepository,
    impressionRepository: ImpressionRepository,
    valueRepository: ValueRepository,
    uriHandlerRepository: UriHandlerRepository,
    configsRepository: ConfigsRepository,
    parameterRepository: ParameterRepository,
    private val participateRepository: ParticipateRepository,
    private val postbackRepository: PostbackRepository,
    private val installPackageRepository: InstallPackageRepository,
    private val savedStateHandle: SavedStateHandle,
) : AOWebViewModel(
    googleAdIdRepository = googleAdIdRepository,
    userRepository = userRepository,
    parameterRepository = parameterRepository,
    adsRepository = adsRepository,
    eventTrackingRepository = trackingRepository,
    sessionRepository = sessionRepository,
    uriHandlerRepository = uriHandlerRepository,
    impressionRepository = impressionRepository,
    configsRepository = configsRepository,
    valueRepository = valueRepository,
    participateRepository = participateRepository,
    installPackageRepository = installPackageRepository,
    postbackRepository = postbackRepository,
) {

    /**
     * -1 marks "no ad", and processUrl then leaves out the adId parameter.
     */
    private val adId: Int = savedStateHandle.get<Int>(KEY_AD_ID) ?: -1
    private val selectedTabSlug: String? = savedStateHandle.get<String>(KEY_SELECTED_TAB_SLUG)
    private val selectedTagSlug: String? = savedStateHandle.get<String>(KEY_SELECTED_TAG_SLUG)
    private val from: String? = savedStateHandle.get<String>(KEY_FROM)
    /**
     * These values are fixed when the ViewModel is constructed. Removing the keys later does not
     * change them here, and only affects a ViewModel that is rebuilt from this saved state.
     */
    private val keepParent: Boolean = savedStateHandle.get<Boolean>(KEY_KEEP_PARENT) ?: false

    companion object {
        const val KEY_AD_ID = "adId"
        const val KEY_VIEW_URL = "viewUrl"
        const val KEY_SELECTED_TAB_SLUG = "tabSlug"
        const val KEY_SELECTED_TAG_SLUG = "tagSlug"
        const val KEY_FROM = "from"
        const val KEY_KEEP_PARENT = "keepParent"

        /**
         * Keeps the shared upstreams running for 5 seconds after the last collector leaves, so a
         * short resubscription, such as a configuration change, does not restart them.
         */
        private const val STOP_TIME_OUT_MILLISECOND = 5_000L
    }

    /**
     * Starts as an empty string and then follows the saved view URL, mapped through processUrl.
     * Each new viewUrl written to the handle produces a rebuilt URL.
     */
    val url: StateFlow<String> =
        savedStateHandle.getStateFlow(KEY_VIEW_URL, initialValue = "")
            .map { viewUrl -> processUrl(viewUrl) }
            .catch { throwable ->
                AOLogger.e("Error fetching list URL: ${throwable.message}")
                // A failure while mapping ends the upstream and dispatches the Finish event
                // instead of a URL. The state keeps the last value it emitted.
                sendEvent(AOWebEvent.Finish)
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(STOP_TIME_OUT_MILLISECOND),
                initialValue = ""
            )

    /**
     * replay = 0, so a collector that subscribes late never sees completions emitted before it
     * started collecting.
     */
    val postbackCompleted: SharedFlow<Unit> = postbackRepository.postbackCompleted
        .shareIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(STOP_TIME_OUT_MILLISECOND),
            replay = 0
        )

    /**
     * The buffered channel lets sendInstallPackage return without waiting for a collector until
     * the buffer fills. receiveAsFlow gives each name to only one collector.
     */
    private val _installPackage: Channel<String> = Channel(Channel.BUFFERED)
    val installPackage: Flow<String> = _installPackage.receiveAsFlow()


    /**
     * The open listener is called once per ViewModel instance. onCleared makes the matching close
     * call.
     */
    init {
        VellezoBase.openListener?.open()
        processInstallPackage()
    }

    /**
     * Collects for the whole life of viewModelScope. Each non-null package name starts its own
     * postback coroutine. An error is logged and ends the collection, so no later names from this
     * source are handled.
     */
    private fun processInstallPackage() {
        viewModelScope.launch {
            installPackageRepository.getInstallPackage()
                .filterNotNull()
                .onEach { packageName ->
                    processInstallPackagePostback(packageName)
                }
                .catch { throwable ->
                    AOLogger.i("getPackage error: ${throwable.message}")
                }
                .collect()
        }
    }

    /**
     * The parameters are added in a fixed order. For example, a viewUrl of "list" with keepParent
     * true and adId 12 becomes "list?keepParent=true&adId=12". Parameters that are null, -1 or
     * false are left out.
     */
    private fun processUrl(viewUrl: String): String {
        // The inventory is read on every call, so a change to it shows up the next time the URL is
        // processed.
        val inventory = parameterRepository.inventory

        return try {
            val uri = Uri.parse(viewUrl).buildUpon().apply {
                if (keepParent) {
                    appendQueryParameter("keepParent", "true")
                }
                if (adId != -1) {
                    appendQueryParameter("adId", adId.toString())
                }
                if (from != null) {
                    appendQueryParameter("from", from)
                }
                if (selectedTabSlug != null) {
                    appendQueryParameter("tabSlug", selectedTabSlug)
                }
                if (selectedTagSlug != null) {
                    appendQueryParameter("tagSlug", selectedTagSlug)
                }
                // Both null and blank values, such as "  ", are skipped.
                if (!inventory.isNullOrBlank()) {
                    appendQueryParameter("inventory", inventory)
                }
            }.build().also {
                // Launch parameters are applied only once
                savedStateHandle.remove<Boolean>(KEY_KEEP_PARENT)
                // The keys are removed only after the build succeeds. If parsing throws, they stay
                // in the saved state.
                savedStateHandle.remove<Int>(KEY_AD_ID)
                savedStateHandle.remove<String>(KEY_FROM)
                savedStateHandle.remove<String>(KEY_SELECTED_TAB_SLUG)
                savedStateHandle.remove<String>(KEY_SELECTED_TAG_SLUG)
            }

            uri.toString()
        } catch (exception: Exception) {
            AOLogger.e("Error processing URL: ${exception.message}")
            // If building the URL fails, the unmodified view URL is loaded, without any launch
            // parameters.
            viewUrl
        }
    }

    /**
     * Flushing happens before the close listener is called, so the listener runs after any pending
     * work has been handed off.
     */
    override fun onCleared() {
        super.onCleared()
        VellezoBase.flush()
        VellezoBase.closeListener?.close()
    }

    /**
     * Each call runs independently in viewModelScope, so the same package name can be processed
     * more than once at the same time.
     */
    fun processInstallPackagePostback(packageName: String) {
        viewModelScope.launch {
            // A package that is not installed returns early, and its stored entry is left in
            // place.
            val isInstallPackage = participateRepository.isInstalledPackage(packageName)
            AOLogger.i("isInstallPackage: $isInstallPackage for packageName: $packageName")

            if (!isInstallPackage) {
                AOLogger.i("Package $packageName is not installed, skipping postback.")
                return@launch
            }

            try {
                // Only the first value emitted is used. An empty flow gives null, which skips the
                // postback.
                val clickKey = installPackageRepository.getClickKey(packageName).firstOrNull()

                if (clickKey == null) {
                    AOLogger.i("ClickKey not found for packageName: $packageName, skipping postback.")
                    return@launch
                }

                // postback returns a Result. Only a success deletes the stored package entry, and
                // a failure is logged with the entry kept.
                postbackRepository.postback(clickKey).fold(
                    onSuccess = {
                        installPackageRepository.deleteInstallPackage(packageName).first()
                        AOLogger.i("Postback and delete completed. packageName=$packageName")
                    },
                    onFailure = { error ->
                        AOLogger.e("Postback failed for clickKey=$clickKey, error=${error.message}")
                        error.printStackTrace()
                    }
                )
            } catch (exception: Throwable) {
                // This also catches exceptions thrown while looking up the click key or deleting
                // the entry inside onSuccess, so a failure here never ends the scope.
                AOLogger.e("Error processing install package postback for packageName: $packageName, error: ${exception.message}")
            }
        }
    }

    /**
     * The channel only passes the name to collectors of installPackage. It does not start a
     * postback by itself.
     */
    fun sendInstallPackage(packageName: String) {
        viewModelScope.launch {
            AOLogger.i("sendInstallPackage: $packageName")
            _installPackage.send(packageName)
        }
    }
}
