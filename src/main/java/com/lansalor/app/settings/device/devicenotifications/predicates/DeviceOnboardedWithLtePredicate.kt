/*
 * Checks a device's connectivity list for an onboarded LTE entry.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.state.NetworkState

class DeviceOnboardedWithLtePredicate : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // Only the first LTE entry is used and later ones are ignored; a device with no LTE entry
        // gives false.
        val lte = device.connectivities.filterIsInstance<NetworkState.Lte>().firstOrNull()

        return lte != null && lte.isOnboarded
    }
}
