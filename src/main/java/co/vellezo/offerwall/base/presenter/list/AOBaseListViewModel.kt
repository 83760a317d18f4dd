/*
 * Holds the state for one offerwall ad list tab. `processTabs` picks the tab matching the saved
 * `tabSlug` and copies its ads into `allAds`. `updateAds` turns a list of ads into the sorted list
 * in `ads`, with a footer at the end, and sets the `totalReward` text. Clicks, sort changes and
 * dialogs are sent as one-shot `AOListCommonEvent`s through a buffered channel. Subclasses supply
 * the tag slug, the brand flag and extra per-tab handling.
 */
package co.vellezo.offerwall.base.presenter.list

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import co.vellezo.offerwall.base.presenter.base.AOViewModel
import co.vellezo.offerwall.common.di.AOServiceLocatorContext
import co.vellezo.offerwall.common.ext.aoCommaSeparated
import co.vellezo.offerwall.common.log.AOLogger
import co.vellezo.offerwall.core.data.repo.EventTrackingRepository
import co.vellezo.offerwall.core.data.repo.AdsRepository
import co.vellezo.offerwall.core.data.repo.ImpressionRepository
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import co.vellezo.offerwall.core.data.repo.SessionRepository
import co.vellezo.offerwall.model.entity.AOAd
import co.vellezo.offerwall.model.entity.AOAds
import co.vellezo.offerwall.model.entity.AOFooter
import co.vellezo.offerwall.model.entity.AOSortType
import co.vellezo.offerwall.model.entity.AOTab
import co.vellezo.offerwall.model.entity.aoGetTotalReward
import co.vellezo.offerwall.model.enums.AOFrom
import co.vellezo.offerwall.model.enums.AOVideoOrientation
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

internal abstract class AOBaseListViewModel<E>(
    private val adsRepository: AdsRepository,
    private val impressionRepository: ImpressionRepository,
    internal val parameterRepository: ParameterRepository,
    private val sessionRepository: SessionRepository,
    savedStateHandle: SavedStateHandle,
) : AOViewModel<E>() {
    companion object {
        private const val TIME_FORMAT = "%02d:%02d:%02d"
        private const val ALL_TAB_TAG_SLUG = "all"

        const val KEY_TAB_SLUG = "tabSlug"
    }

    /**
     * Stays false until `processTabs` runs, so `isAllSelected` compares `tabSlug` until then.
     */
    private var isSingleTab: Boolean = false

    /**
     * Public and mutable; `processTabs` clears it and refills it with the chosen tab's ads each
     * time.
     */
    val allAds = mutableListOf<AOAd>()
    /**
     * Falls back to an empty string when the saved state has no slug, so a tab matches only if its
     * slug is also empty.
     */
    val tabSlug: String = savedStateHandle.get<String>(KEY_TAB_SLUG) ?: ""

    private val _totalReward = MutableStateFlow("")
    val totalReward: StateFlow<String> = _totalReward.asStateFlow()

    private val _ads = MutableStateFlow<List<AOAds>>(emptyList())
    val ads: StateFlow<List<AOAds>> = _ads.asStateFlow()

    private val _currentSortType = MutableStateFlow(AOSortType.DEFAULT)
    val currentSortType: StateFlow<AOSortType> = _currentSortType.asStateFlow()

    /**
     * Buffered, so events sent before a collector attaches wait instead of being lost, up to the
     * buffer size; each event goes to one collector.
     */
    private val _listCommonEventChannel = Channel<AOListCommonEvent>(Channel.BUFFERED)
    val listCommonEventChannel: Flow<AOListCommonEvent> = _listCommonEventChannel.receiveAsFlow()

    // With a single tab the tag slug decides whether the "all" list is shown
    private fun isAllSelected() = if (isSingleTab) getTagSlug() == ALL_TAB_TAG_SLUG else tabSlug == ALL_TAB_TAG_SLUG

    /**
     * Skips the cellular warning once the user has opted out through the checkbox in
     * `showNetworkDialog`.
     */
    private fun processVideoDetail(adId: Int, orientation: AOVideoOrientation) {
        if (parameterRepository.videoCellularDialogDisabled) {
            moveToAdVideoDetail(adId, orientation)
        } else {
            sendListCommonEvent(AOListCommonEvent.ShowVideoNetworkDialog(adId, orientation))
        }
    }

    private fun sendListCommonEvent(event: AOListCommonEvent) {
        viewModelScope.launch {
            _listCommonEventChannel.send(event)
        }
    }

    abstract val isBrand: Boolean

    abstract fun getTagSlug(): String

    abstract fun onProcessTabsAdditional(tab: AOTab)

    private val eventTrackingRepository: EventTrackingRepository by AOServiceLocatorContext.serviceLocator.inject()

    /** Tracks how long this list page was shown, in milliseconds. */
    fun sendDwellTime(dwellTime: Double) {
        eventTrackingRepository.track(
            page = "ad_list",
            value = "dwell_time",
            options = mapOf("tab_slug" to tabSlug, "tag_slug" to getTagSlug(), "dwell_time" to dwellTime),
        ).catch { e -> AOLogger.e("Error tracking dwell time: ${e.message}") }.launchIn(viewModelScope)
    }

    fun addImpression(adId: Int) {
        impressionRepository.addImpression(adId, tabSlug, getTagSlug())
    }

    /**
     * Subtracts the server-adjusted current time from `time`. Hours are not wrapped at 24:
     * 90,061,000 ms left gives 25:01:01.
     */
    fun calculatorTime(time: Long): String {
        val timeGap = parameterRepository.serverTimeGap
        val timeRemaining = time - (System.currentTimeMillis() + timeGap)

        val hours = TimeUnit.MILLISECONDS.toHours(timeRemaining)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(timeRemaining) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(timeRemaining) % 60

        return TIME_FORMAT.format(hours, minutes, seconds)
    }

    /**
     * Opens a request session before navigating, so it is recorded with this tab's slug and tag
     * slug.
     */
    fun moveToAd(viewUrl: String) {
        openRequestSession()
        navigateDetail(viewUrl, AOFrom.AD_LIST.from)
    }

    fun moveToAdVideoDetail(
        adId: Int,
        orientation: AOVideoOrientation,
    ) {
        openRequestSession()
        navigateVideoDetail(adId, orientation, AOFrom.AD_LIST.from)
    }

    /**
     * Ads with no video orientation open their view URL; video ads go through the cellular-dialog
     * check.
     */
    fun onAdClick(item: AOAd) {
        when (val orientation = item.videoOrientation) {
            null -> moveToAd(item.viewUrl)
            else -> processVideoDetail(item.id, orientation)
        }
    }

    fun onFooterClick() {
        sendListCommonEvent(AOListCommonEvent.OnFooterClick)
    }

    fun onSortClick() {
        sendListCommonEvent(AOListCommonEvent.OnSortClick(currentSortType.value.id))
    }

    fun openRequestSession() {
        sessionRepository.openRequest(tabSlug, getTagSlug())
    }

    /**
     * Re-sorts the ads already shown; `filterIsInstance` drops the footer, and `updateAds` adds it
     * back.
     */
    fun processSort(selectSortType: AOSortType) {
        _currentSortType.value = selectSortType
        updateAds(_ads.value.filterIsInstance<AOAd>())
    }

    /**
     * An empty tab list is ignored. If no tab matches `tabSlug`, an error event is sent and
     * earlier state stays as it was.
     */
    fun processTabs(tabs: List<AOTab>) {
        if (tabs.isEmpty()) return

        val tab = tabs.firstOrNull { it.slug == tabSlug } ?: run {
            sendListCommonEvent(AOListCommonEvent.ShowNetworkErrorView)
            return
        }

        allAds.clear()
        allAds.addAll(tab.ads)

        // Set before `onProcessTabsAdditional`, so a subclass that calls `updateAds` there sees
        // the current single-tab state.
        isSingleTab = tabs.size == 1

        onProcessTabsAdditional(tab)
    }

    fun showNetworkConnectErrorDialog(message: String) {
        viewModelScope.launch {
            showDialog(message)
        }
    }

    fun showNetworkDialog(
        message: String,
        checkboxText: String,
        negativeButtonText: String,
        positiveButtonClick: () -> Unit,
    ) {
        viewModelScope.launch {
            // Captured by both callbacks. The opt-out is saved only if the box is checked when the
            // positive button is pressed.
            var isNetworkDialogDisabled = false
            showDialog(
                message = message,
                checkboxText = checkboxText,
                checkedChangeListener = { isChecked -> isNetworkDialogDisabled = isChecked },
                onPositiveClickListener = {
                    if (isNetworkDialogDisabled) {
                        parameterRepository.videoCellularDialogDisabled = true
                    }
                    positiveButtonClick()
                },
                negativeButtonText = negativeButtonText,
            )
        }
    }

    fun updateAds(adEntities: List<AOAd>) {
        val ads = mutableListOf<AOAds>()
        val totalReward = adEntities.aoGetTotalReward()

        val rewardType = adsRepository.rewardType
        // The Korean default label is used when no reward type is known.
        val rewardName = rewardType?.name ?: "리워드"
        val rewardUnit = rewardType?.unit ?: ""

        // The name is left out when it equals the unit, which leaves only a leading space before
        // the amount. For example, name "P" and unit "P" give " <amount>P".
        _totalReward.value = "${rewardName.takeIf { rewardUnit != rewardName } ?: ""} ${totalReward.aoCommaSeparated()}$rewardUnit"

        // An empty input shows the empty view and publishes a list with no footer.
        if (adEntities.isEmpty()) {
            sendListCommonEvent(AOListCommonEvent.ShowEmptyView)
            _ads.value = emptyList()
            return
        } else {
            sendListCommonEvent(AOListCommonEvent.HideEmptyView)
        }

        // Ads excluded from the "all" list are dropped only when it is selected
        val filteredAds = adEntities.asSequence().let { sequence ->
            if (isAllSelected()) sequence.filterNot { it.isAllTabDisabled } else sequence
        }

        // `adComparatorBase` decides first. Ties go next to ads with call-to-action enabled,
        // because false sorts before true. The selected sort type's comparator breaks any
        // remaining ties.
        ads.addAll(
            filteredAds
                .sortedWith(
                    compareBy(
                        adComparatorBase(),
                        { !it.callToActionEnabled },
                    ).then(currentSortType.value.comparator),
                ),
        )
        // The footer is always the last item in a non-empty list.
        ads.add(AOFooter)
        _ads.value = ads.toList()
    }
}
