/*
 * Read through VellezoConfig.navigationHelpButtonType, which defaults to Icon.
 */
package co.vellezo.offerwall

/** 네비게이션 도움말 버튼 타입 */
enum class VellezoButtonType {
    Icon, Text
}
