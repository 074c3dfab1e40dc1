/*
 * Reports whether any device shown in the My Devices settings list has a pending device-settings
 * engagement.
 */
package com.lansalor.app.settings.device.interactor

import com.lansalor.app.settings.userdevices.SettingsMyDevicesVisibilityPredicate
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class HasMyDevicesWithSettingsEngagementPendingInteractor {

    operator fun invoke(): Boolean {
        // One visibility predicate is created per call and reused for every device.
        SettingsMyDevicesVisibilityPredicate().let {
            // The sequence is lazy and any stops at the first match. An empty device list, or no
            // visible device, gives false.
            return DeviceUtils.getInstance().devices
                .asSequence()
                .filter { device -> it.test(device) }
                .any { device -> isDeviceSettingsEngagementPending(device) }
        }
    }

    /**
     * Builds a fresh interactor for each device, reading the current ArloSmart model every time.
     */
    private fun isDeviceSettingsEngagementPending(arloSmartDevice: ArloSmartDevice): Boolean =
        IsDeviceSettingsEngagementPendingInteractor(VuezoneModel.getArloSmart(), arloSmartDevice)()
}
