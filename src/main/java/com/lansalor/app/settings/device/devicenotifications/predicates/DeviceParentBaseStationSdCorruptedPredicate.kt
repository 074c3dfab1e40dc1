/*
 * Finds the device's parent base station through DeviceUtils by the parent's unique id and matches
 * when its SD card status is IOError.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.app.devices.enums.StorageStatus

class DeviceParentBaseStationSdCorruptedPredicate(
    private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // If the device has no parent, the lookup receives null, and a null result ends in false.
        val baseStation = deviceUtils.getBaseStationByUniqueId(device.parent?.uniqueId)

        return baseStation != null && baseStation.sdCardStatus == StorageStatus.IOError
    }
}
