/*
 * Filters the device stream down to provisioned or synced, owner-role, online gateway devices,
 * then stops at the first one whose capabilities do not report Automation 3 support.
 */
package com.lansalor.app.migration.domain.device

import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.enums.USER_ROLE

/**
 * Determines whether the user owns any online gateway devices with firmware that does not support ARLO Automation 3
 *
 */
class HasOwnOnlineDevicesWithFirmwareNonSupportedAutomations3 constructor(private val deviceUtils: DeviceUtils) {

    operator fun invoke(): Boolean{
        return deviceUtils.deviceStream
            .filter { device -> device.state == DEVICE_STATE.provisioned || device.state == DEVICE_STATE.synced }
            .filter { device -> device.userRole == USER_ROLE.OWNER }
            .filter { device -> device.isOnline}
            .filter { device -> device is GatewayArloSmartDevice }
            .anyMatch { device -> device.getDeviceCapabilities()?.hasArloAutomation3() != true }
    }
}
