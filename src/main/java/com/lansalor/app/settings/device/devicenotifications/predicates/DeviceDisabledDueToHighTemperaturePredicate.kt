/*
 * Reports whether a device is a chime whose connection state is thermalShutdownHot. A device with
 * no chime record under its unique id yields false.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.enums.ConnectionState

class DeviceDisabledDueToHighTemperaturePredicate(
    private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean =
        deviceUtils.getChimeByUniqueId(device.uniqueId)?.run {
            connectionState == ConnectionState.thermalShutdownHot
        }
        ?: false
}
