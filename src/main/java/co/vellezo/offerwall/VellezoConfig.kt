/*
 * Mutable display settings passed to Vellezo.setConfig, which forwards only the two enable flags to
 * VellezoBase.
 */
package co.vellezo.offerwall

class VellezoConfig {
    // 준비 화면을 숨길지 여부
    var prepareViewHidden = false
    // 광고 리스트 타이틀
    var offerwallListTitle = "바로 적립 받기"
    // 광고 리스트 타입
    var listType = VellezoListType.FEED
    var navigationHelpButtonType = VellezoButtonType.Icon
    var enablePopupBannerExtension = true
    var enableLoggingTerms = false
    var themeMode = VellezoThemeMode.Light
}
