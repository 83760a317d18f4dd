package co.vellezo.offerwall.base.presenter.list

import co.vellezo.offerwall.model.entity.AOPopup

/**
 * Not sealed, so a when over events needs an else branch; objects carry no payload.
 */
interface AOListPagerEvent {
    data object ShowSplash : AOListPagerEvent

    data object ShowTab : AOListPagerEvent

    data object HideTab : AOListPagerEvent

    //특정 탭을 선택한 상태로 실행한다.
    data class SelectedTab(val index: Int) : AOListPagerEvent
    // 팝업을 표시한다.
    data class ShowPopup(val popups: List<AOPopup>) : AOListPagerEvent
    //에러 메시지를 보여준다.
    data object ShowNetworkErrorView : AOListPagerEvent
    //에러 메시지를 닫는다.
    data object HideNetworkErrorView : AOListPagerEvent
}
