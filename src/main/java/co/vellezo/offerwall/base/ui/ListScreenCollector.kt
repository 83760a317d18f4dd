package co.vellezo.offerwall.base.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 컬렉터 등록
 */
internal class ListScreenCollector(private val host: BaseAdListFragment<*, *>) :
    (CoroutineScope) -> Unit by {
        // 탭 정보
        host.viewModel.tabs.onEach(TabsCollector(host))
            .launchIn(it)

        // 광고 정보
        host.baseViewModel().ads.onEach(AdsCollector(host))
            .launchIn(it)

        // 상단 적립가능 총액 콜렉터
        host.baseViewModel().totalReward.onEach(
            TotalRewardHighlighter(host),
        ).launchIn(it)

        // 현재 정렬기준 상단 타이틀에 반영
        host.baseViewModel().currentSortType.onEach {
            host.setTitleString(it.name)
        }.launchIn(it)

        with(host) { it.onScopeReady() }
    }
