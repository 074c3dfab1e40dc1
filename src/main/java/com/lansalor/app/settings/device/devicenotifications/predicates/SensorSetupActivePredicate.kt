/*
 * Matches devices whose sensor, found by unique id, has a profile with setup marked active.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class SensorSetupActivePredicate(private val deviceUtils: DeviceUtils) : BaseDeviceNotificationPredicate {
    /**
     * Comparing with true makes a null sensor module, profile or flag count as false.
     */
    override fun isSuitable(device: ArloSmartDevice): Boolean =
            deviceUtils.getSensorByUniqueId(device.uniqueId).sensorModule?.profile?.setupActive == true

}
