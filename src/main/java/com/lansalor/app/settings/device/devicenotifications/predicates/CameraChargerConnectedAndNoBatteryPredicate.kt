/*
 * True when the device's camera has properties showing it is on a power source with no battery.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraChargerConnectedAndNoBatteryPredicate(private val deviceUtils: DeviceUtils) :
    BaseDeviceNotificationPredicate {
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val camera = deviceUtils.getCameraByUniqueId(device.uniqueId)
        // A null at any step gives false.
        return camera?.propertiesData?.isConnectedToPowerSourceAndNoBattery == true
    }
}
