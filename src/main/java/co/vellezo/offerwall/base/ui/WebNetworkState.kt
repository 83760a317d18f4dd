/*
 * The web screens' name for NetworkStateChecker.check: the device's current network.
 */
package co.vellezo.offerwall.base.ui

import android.content.Context
import co.vellezo.offerwall.model.enums.AONetworkState

internal fun getNetworkState(context: Context): AONetworkState = NetworkStateChecker.check(context)
