/*
 * Detects a newly added device from legacy notifications. It reacts only to successful New actions
 * whose resource value starts with the configured prefix and that carry a non-empty device id,
 * then reports the gateway id and a SyncedDevice built from that id.
 */
package com.lansalor.app.setup.discovery

import com.lansalor.devices.SyncedDevice
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.device.api.DeviceAction

class LegacyNewDeviceDetector @JvmOverloads constructor(
    val resource: String,
    deviceDetectedListener: OnNewDeviceDetectedListener? = null
) : DeviceDetector(deviceDetectedListener) {

    override fun processNotification(notification: DeviceNotification) {
        if (notification.action == DeviceAction.New) {
            if (notification.isSuccess) {
                val resource = notification.resource
                // With the prefix "x/", a resource value of "x/1" passes and "y/1" does not; the
                // match is case-sensitive.
                if (resource != null && resource.value.startsWith(this.resource)) {
                    val syncDeviceId = notification.deviceId
                    if (!syncDeviceId.isNullOrEmpty()) {
                        notifyDeviceDetected(
                            notification.gatewayDevice.deviceId!!,
                            SyncedDevice(notification.deviceId!!, null, false)
                        )
                    }
                }
            }
        }
    }
}
