/*
 * Matches a device whose first Wi-Fi connectivity entry exists but is not onboarded.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.state.NetworkState

class DeviceOnboardedWithoutWiFiPredicate : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val wifi = device.connectivities.filterIsInstance<NetworkState.Wifi>().firstOrNull()

        // A device with no Wi-Fi entry also gives false, so this check is not the negation of the
        // onboarded-with-Wi-Fi check.
        return wifi != null && !wifi.isOnboarded
    }
}
