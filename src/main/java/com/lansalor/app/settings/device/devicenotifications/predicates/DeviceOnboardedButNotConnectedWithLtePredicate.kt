/*
 * Matches a device whose first LTE connectivity entry is onboarded but not connected. Having no
 * LTE entry, or a first one that is not onboarded, yields false.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.state.NetworkState

class DeviceOnboardedButNotConnectedWithLtePredicate : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean =
        device.connectivities.filterIsInstance<NetworkState.Lte>().firstOrNull()?.takeIf { it.isOnboarded && !it.isConnected } != null
}
