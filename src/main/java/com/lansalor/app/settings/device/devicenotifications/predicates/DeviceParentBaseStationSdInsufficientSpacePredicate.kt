/*
 * Finds the device's parent base station through DeviceUtils by the parent's unique id and matches
 * when its SD card status is InsufficientSpace.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.app.devices.enums.StorageStatus

class DeviceParentBaseStationSdInsufficientSpacePredicate(
    private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // If the lookup returns null, the predicate is false and the status is never read.
        val baseStation = deviceUtils.getBaseStationByUniqueId(device.parent?.uniqueId)

        return baseStation != null && baseStation.sdCardStatus == StorageStatus.InsufficientSpace
    }
}
