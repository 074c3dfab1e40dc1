/*
 * Selects devices for the shared list: those passing the common settings visibility rule whose
 * user role is anything other than OWNER.
 */
package com.lansalor.app.settings.userdevices

import com.annimon.stream.function.Predicate
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.enums.USER_ROLE

class SettingsSharedDevicesVisibilityPredicate : Predicate<ArloSmartDevice> {

    override fun test(device: ArloSmartDevice): Boolean {

        if (SettingsDeviceVisibilityPredicate().test(device) == false) {
            return false
        }

        return device.userRole != USER_ROLE.OWNER
    }
}
