/*
 * Theme choice held in VellezoConfig.themeMode, which defaults to Light.
 */
package co.vellezo.offerwall

enum class VellezoThemeMode {
    Light, Dark, System
}
