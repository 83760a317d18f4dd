/*
 * Submits a popup list to the pager adapter and moves the pager without animation. With more than
 * one popup it goes to page size×1000 (3 popups → 3000), otherwise to page 0. It then starts
 * auto-scrolling.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.model.entity.AOPopup

/**
 * 목록 콜렉터
 */
internal class ListSubmitCollector(private val host: PopupDialogFragment) :
    (List<AOPopup>) -> Unit by {
        // 어댑터에 넣어주기
        host.adapter.submitList(it)
        // 스크롤 가능하게 만들기
        host.binding.viewPager.setCurrentItem(
            if (host.adapter.currentList.size > 1) host.adapter.currentList.size * 1000 else 0,
            false,
        )

        // 스크롤 콜렉터 돌리기
        if (host.scrollJob == null) {
            // Launched once, and later lists reuse the running scroll job.
            host.scrollJob = EventCollectorUtil.launch(
                host,
                PopupAutoScroller(host),
            )
        }
    }
