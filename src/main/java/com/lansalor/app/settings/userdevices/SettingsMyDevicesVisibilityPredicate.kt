/*
 * Narrows the common settings visibility rule to owned gateways. A device must first pass
 * SettingsDeviceVisibilityPredicate, then have the OWNER role and be a GatewayArloSmartDevice.
 */
package com.lansalor.app.settings.userdevices

import com.annimon.stream.function.Predicate
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.enums.USER_ROLE

class SettingsMyDevicesVisibilityPredicate : Predicate<ArloSmartDevice> {

    override fun test(device: ArloSmartDevice): Boolean {

        if (SettingsDeviceVisibilityPredicate().test(device) == false) {
            return false
        }

        return device.userRole == USER_ROLE.OWNER && device is GatewayArloSmartDevice
    }
}
