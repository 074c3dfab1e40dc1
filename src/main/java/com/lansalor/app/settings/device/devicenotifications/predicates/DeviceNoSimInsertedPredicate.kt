/*
 * Flags a missing SIM using only the first LTE connectivity entry. That entry must be onboarded
 * and carry an error ending in NoSIM, ignoring case.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.state.NetworkState

class DeviceNoSimInsertedPredicate : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean =
        (device.connectivities.filterIsInstance<NetworkState.Lte>().firstOrNull()
            ?.takeIf { it.isOnboarded }?.let { it.error.endsWith("NoSIM", ignoreCase = true) } ?: false)
}
