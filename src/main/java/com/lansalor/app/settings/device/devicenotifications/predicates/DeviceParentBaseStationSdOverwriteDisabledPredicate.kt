/*
 * Finds the device's parent base station by the parent's unique id and matches when its SD policy
 * table has overwrite switched off.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.storage.StorageType

class DeviceParentBaseStationSdOverwriteDisabledPredicate(
    private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val baseStation = deviceUtils.getBaseStationByUniqueId(device.parent?.uniqueId)

        // A missing base station or a missing SD policy table makes the chain null, which is not
        // equal to false, so the result is false.
        return baseStation?.getPolicyTable(StorageType.SD)?.isOverwriteEnabled == false
    }
}
