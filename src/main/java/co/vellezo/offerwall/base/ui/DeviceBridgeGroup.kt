/*
 * Exposes four device queries to the web bridge under the group name Device. Each is registered by
 * its action name and delegates to a getter passed into the constructor.
 */
package co.vellezo.offerwall.base.ui

import co.vellezo.offerwall.web.AOBridgeGroup

internal class DeviceBridgeGroup(
    val getAdvertisingId: AdvertisingIdGetter,
    val isLimitAdTrackingEnabled: LimitAdTrackingGetter,
    val getDeviceInfo: DeviceInfoGetter,
    val getNetworkState: NetworkStateGetter,
) : AOBridgeGroup() {

    override val name: String
        get() = "Device"

    init {
        registerAction("getAdvertisingId", null, GetAdvertisingIdAction(this))
        registerAction("isLimitAdTrackingEnabled", null, IsLimitAdTrackingAction(this))
        registerAction("getDeviceInfo", null, GetDeviceInfoAction(this)::provide)
        registerAction("getNetworkState", null, NetworkStateBridgeAction(this)::invoke)
    }
}
