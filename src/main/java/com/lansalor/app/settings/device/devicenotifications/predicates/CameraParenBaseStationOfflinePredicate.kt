/*
 * Flags a device when its camera's parent base station is not known to be online.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraParenBaseStationOfflinePredicate(
    private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    /**
     * A missing camera, missing parent or null isOnline all give true, because only an explicit
     * true makes the result false.
     */
    override fun isSuitable(device: ArloSmartDevice) = deviceUtils.getCameraByUniqueId(device.uniqueId)
        ?.parentBasestation?.isOnline != true
}
