/*
 * Finds the device's parent base station by the parent's unique id and matches when its SD card
 * status is NotMountable or NotMounted.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.app.devices.enums.StorageStatus

class DeviceParentBaseStationSdCannotBeUsedPredicate(private val deviceUtils: DeviceUtils) :
    BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val baseStation = deviceUtils.getBaseStationByUniqueId(device.parent?.uniqueId)

        // Either of the two statuses gives true, and a missing base station gives false before the
        // status is read.
        return baseStation != null &&
                (baseStation.sdCardStatus == StorageStatus.NotMountable || baseStation.sdCardStatus == StorageStatus.NotMounted)
    }
}
