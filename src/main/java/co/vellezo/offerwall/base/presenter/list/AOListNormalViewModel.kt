/*
 * Drives the tagged offer list. When a tab arrives, it requests banners, then either shows the
 * tab's ads directly or builds the tag strip and filters the ads by the selected tag. Selecting a
 * tag rewrites isSelected on every tag, asks the view to center the chosen chip and replaces the
 * shown ads with a filtered copy of allAds. A banner click opens a request session, navigates to
 * the landing URL and sends a tracking event.
 */
package co.vellezo.offerwall.base.presenter.list

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import co.vellezo.offerwall.base.VellezoBase
import co.vellezo.offerwall.common.log.AOLogger
import co.vellezo.offerwall.core.data.repo.AdsRepository
import co.vellezo.offerwall.core.data.repo.BannerRepository
import co.vellezo.offerwall.core.data.repo.EventTrackingRepository
import co.vellezo.offerwall.core.data.repo.ImpressionRepository
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import co.vellezo.offerwall.core.data.repo.SessionRepository
import co.vellezo.offerwall.model.entity.AOBanner
import co.vellezo.offerwall.model.entity.AOTab
import co.vellezo.offerwall.model.entity.AOTag
import co.vellezo.offerwall.model.enums.AOFrom

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn

/**
 * 일반 목록 화면 ViewModel
 */
internal class AOListNormalViewModel(
    adsRepository: AdsRepository,
    impressionRepository: ImpressionRepository,
    parameterRepository: ParameterRepository,
    sessionRepository: SessionRepository,
    private val bannerRepository: BannerRepository,
    private val eventTrackingRepository: EventTrackingRepository,
    savedStateHandle: SavedStateHandle,
) : AOBaseListViewModel<AOListNormalEvent>(
    adsRepository = adsRepository,
    impressionRepository = impressionRepository,
    parameterRepository = parameterRepository,
    sessionRepository = sessionRepository,
    savedStateHandle = savedStateHandle
) {
    override val isBrand: Boolean = false

    private val _tags = MutableStateFlow<List<AOTag>>(emptyList())
    val tags = _tags.asStateFlow()

    /**
     * Null until a fetch stores a result; getBanners skips fetching once this is non-null.
     */
    private val _banners = MutableStateFlow<List<AOBanner>?>(null)
    val banners = _banners.asStateFlow()

    override fun onProcessTabsAdditional(
        tab: AOTab
    ) {
        val ads = tab.ads
        val tags = tab.tags

        getBanners()
        if (tags.isEmpty()) {
            updateAds(ads)
        } else {
            // getTagSlug still reads the old strip here, so a previously selected slug that is
            // still present stays selected after a reload; if it is gone, no tag is marked.
            val currentTagSlug = getTagSlug()
            _tags.value = tags.map { it.copy(isSelected = it.slug == currentTagSlug) }
            // Falls back to the first tag when nothing matched; tags is non-empty in this branch,
            // so a tag is always found.
            val tag = _tags.value.firstOrNull { it.isSelected } ?: _tags.value.firstOrNull()
            tag?.let { onTagClick(tag) } ?: return
        }
    }

    override fun getTagSlug(): String {
        val tag = _tags.value.firstOrNull { it.isSelected }
        return tag?.slug ?: "all"
    }

    fun onTagClick(tag: AOTag) {
        processUpdateAdsByTag(tag)
    }

    fun onBannerClick(position: Int, item: AOBanner) {
        openRequestSession()
        navigateDetail(item.landingUrl, AOFrom.BANNER.from)
        trackBannerClick(item.id, item.priority, position)
    }

    /**
     * Ignores selections meant for another tab or made while no tag is selected; otherwise
     * consumes the pending selection and refilters only when a different tag id was picked.
     */
    fun selectedTag(tabSlug: String, aoTag: AOTag) {
        if (tabSlug != this.tabSlug) return
        val currentTag = tags.value.firstOrNull { it.isSelected } ?: return
        sendEvent(AOListNormalEvent.ConsumeSelectedTag)
        if (currentTag.id == aoTag.id) return
        onTagClick(aoTag)
    }

    private fun processUpdateAdsByTag(tag: AOTag) {
        viewModelScope.launch {
            // Filters the full allAds list rather than the shown ads, so switching tags never
            // narrows an already filtered list; the all slug keeps every ad.
            val ads = allAds.toList().filter {
                val isAll = tag.slug == "all"
                val isCurrentTag = it.tagIds.contains(tag.id)
                isAll || isCurrentTag
            }
            val updatedTags = _tags.value.map {
                it.copy(isSelected = tag.id == it.id)
            }
            _tags.value = updatedTags
            // indexOfFirst gives -1 if the clicked tag is not in the strip.
            val centerIndex = updatedTags.indexOfFirst { it.isSelected }
            sendEvent(AOListNormalEvent.CenterScrollSelectedTag(centerIndex))
            updateAds(ads)
        }
    }

    private fun getBanners() {
        if (VellezoBase.enablePopupBannerExtension.not()) return
        viewModelScope.launch {
            // Banners are fetched only on the all tab and only while none are stored.
            if (tabSlug != "all") return@launch
            if (banners.value != null) return@launch
            _banners.value = bannerRepository.getBanners(allAds)
        }
    }

    private fun trackBannerClick(bannerId: Int, bannerPriority: Float, position: Int) {
        val props = mapOf(
            "banner_id" to bannerId,
            "banner_priority" to bannerPriority,
            "banner_position" to position,
        )
        // The flow runs only when launchIn collects it; catch logs failures so a tracking error is
        // not thrown from the launched coroutine.
        eventTrackingRepository.track(
            page = "ad_list",
            value = "banner_click",
            options = props
        ).catch {
            AOLogger.e("Error tracking banner click: ${it.message}")
        }.launchIn(viewModelScope)
    }
}
