/*
 * Decides whether a device's battery is low. Security sensors, keypads and sirens are judged by
 * their on-battery power state, and cameras by the camera record's battery level; any other device
 * yields false.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.state.PowerState
import com.lansalor.devices.state.PowerStateful
import com.lansalor.devices.utils.device.DeviceModelUtils

class DeviceBatteryLowPredicate(
    private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    /**
     * The cast runs before the camera check, so every device passed in, cameras included, must be
     * a BaseArloDeviceModule.
     */
    override fun isSuitable(device: ArloSmartDevice): Boolean =
        if (DeviceModelUtils.isSecuritySensor(device as BaseArloDeviceModule) || DeviceModelUtils.isSecurityKeypad(device as BaseArloDeviceModule) || DeviceModelUtils.isSecuritySiren(device)) {
            ((device as? PowerStateful)?.powerState as? PowerState.OnBattery)?.batteryLevel?.let { it < SECURITY_DEVICE_LOW_BATTERY_VALUE } ?: false
        } else {
            if (device.isCameraDevice) {
                deviceUtils.getCameraByUniqueId(device.uniqueId)?.propertiesData?.batteryLevel?.let{
                    it <= CAMERA_LOW_BATTERY_VALUE
                } ?: false
            } else {
                false
            }
        }

    /**
     * The camera limit is inclusive and the security limit strict: a camera at 25 is low, while a
     * sensor at 15 is not.
     */
    companion object {
        private const val CAMERA_LOW_BATTERY_VALUE = 25
        private const val SECURITY_DEVICE_LOW_BATTERY_VALUE = 15
    }
}
