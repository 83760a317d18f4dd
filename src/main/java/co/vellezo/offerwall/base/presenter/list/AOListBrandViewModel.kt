/*
 * Shows the ads of a single brand tab without any tag filtering, on top of the shared list logic
 * in AOBaseListViewModel. When a tab arrives in onProcessTabsAdditional, its brand is published
 * through brand and its ads go straight to updateAds.
 */
package co.vellezo.offerwall.base.presenter.list

import androidx.lifecycle.SavedStateHandle

import co.vellezo.offerwall.core.data.repo.AdsRepository
import co.vellezo.offerwall.core.data.repo.ImpressionRepository
import co.vellezo.offerwall.core.data.repo.ParameterRepository
import co.vellezo.offerwall.core.data.repo.SessionRepository
import co.vellezo.offerwall.model.entity.AOBrand
import co.vellezo.offerwall.model.entity.AOTab

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 광고사 전용 목록 화면 ViewModel
 * 카테고리(태그) 개념 없이 광고사에 속한 광고 목록만 표시합니다.
 */
internal class AOListBrandViewModel(
    adsRepository: AdsRepository,
    impressionRepository: ImpressionRepository,
    parameterRepository: ParameterRepository,
    sessionRepository: SessionRepository,
    savedStateHandle: SavedStateHandle,
) : AOBaseListViewModel<Unit>(
    adsRepository = adsRepository,
    impressionRepository = impressionRepository,
    parameterRepository = parameterRepository,
    sessionRepository = sessionRepository,
    savedStateHandle = savedStateHandle
) {
    private val _brand = MutableStateFlow<AOBrand?>(null)
    val brand = _brand.asStateFlow()

    override val isBrand: Boolean = true

    override fun onProcessTabsAdditional(
        tab: AOTab
    ) {
        // The cast throws ClassCastException for any tab that is not AOTab.Brand, so this view
        // model can only be given brand tabs.
        tab as AOTab.Brand
        _brand.value = tab.brand
        updateAds(tab.ads)
    }

    /**
     * Always reports the all slug, because no tag can be selected on this screen.
     */
    override fun getTagSlug(): String {
        return "all"
    }
}
