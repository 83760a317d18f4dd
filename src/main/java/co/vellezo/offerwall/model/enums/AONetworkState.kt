/*
 * The device's current network.
 */
package co.vellezo.offerwall.model.enums

enum class AONetworkState {
    NONE,
    WIFI,
    CELLULAR,
}
