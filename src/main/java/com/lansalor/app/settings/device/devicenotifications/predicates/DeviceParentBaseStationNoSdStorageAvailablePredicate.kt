/*
 * Finds the device's parent base station through DeviceUtils by the parent's unique id and matches
 * when its SD card status is Unavailable.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.app.devices.enums.StorageStatus

class DeviceParentBaseStationNoSdStorageAvailablePredicate(
    private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // A device without a parent passes null to the lookup, and a null lookup result makes the
        // predicate false.
        val baseStation = deviceUtils.getBaseStationByUniqueId(device.parent?.uniqueId)

        return baseStation != null && baseStation.sdCardStatus == StorageStatus.Unavailable
    }
}
