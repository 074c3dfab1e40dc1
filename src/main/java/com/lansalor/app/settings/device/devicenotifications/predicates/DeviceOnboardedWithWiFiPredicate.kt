/*
 * Checks whether the first Wi-Fi entry in a device's connectivity list is onboarded.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.state.NetworkState

class DeviceOnboardedWithWiFiPredicate : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // A device with no Wi-Fi entry gives false, and so does one whose entry is not onboarded.
        val wifi = device.connectivities.filterIsInstance<NetworkState.Wifi>().firstOrNull()

        return wifi != null && wifi.isOnboarded
    }
}
