/*
 * Decides whether a device's battery is critical. Cameras are checked through the camera record
 * found by unique id. Security sensors, keypads and sirens are checked through their sensor
 * module, and every other device yields false.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.device.DeviceModelUtils

class DeviceBatteryCriticalPredicate(
    private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    /**
     * A camera qualifies on any of three conditions: its own state is batteryCritical, its parent
     * base station is critical while not online, or it is critical itself while unavailable. A
     * missing camera record makes all three false.
     */
    override fun isSuitable(device: ArloSmartDevice): Boolean = if (device.isCameraDevice) {
        val camera = deviceUtils.getCameraByUniqueId(device.uniqueId)
        camera?.propertiesData?.connectionState == IBSNotification.ConnectionState.batteryCritical //camera notification
                ||
                camera?.parentBasestation?.isCriticalBatteryState ?: false && !((device as? CameraInfo)?.parentBasestation?.isOnline ?: false) //parent gateway notification
                ||
                camera?.isCriticalBatteryState ?: false && camera?.propertiesData?.connectionState == IBSNotification.ConnectionState.unavailable //camera notification with unavailable state
    } else {
        // Non-camera devices must be BaseArloDeviceModule instances, or this cast throws.
        if (DeviceModelUtils.isSecuritySensor(device as BaseArloDeviceModule) || DeviceModelUtils.isSecurityKeypad(device) || DeviceModelUtils.isSecuritySiren(device)) {
            device.sensorModule?.connectionState == IBSNotification.ConnectionState.batteryCritical
        } else {
            false
        }
    }
}
