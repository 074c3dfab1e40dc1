/*
 * Reports whether any of the given devices needs the read-phone-state permission. A device counts
 * if its capabilities include the AudioDoorbell resource type and it is either provisioned, or
 * synced with the user as owner.
 */
package com.lansalor.app.main

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.enums.USER_ROLE

class IsReadPhoneStatePermissionRequiredInteractor(
    private val devices: HashSet<ArloSmartDevice>
) {
    operator fun invoke(): Boolean {
        return devices.any { isValidDevice(it) }
    }

    private fun isValidDevice(it: ArloSmartDevice):Boolean {
        val capabilities = it.getDeviceCapabilities()
        // && binds tighter than ||, so a provisioned device qualifies whatever the user's role.
        return (capabilities != null && capabilities.hasResourceType(DeviceCapabilities.ResourceType.AudioDoorbell) &&
                (it.state == DEVICE_STATE.provisioned || it.state == DEVICE_STATE.synced && it.userRole == USER_ROLE.OWNER))
    }
}
