/*
 * Reports whether a camera uses cloud activity zones, as decided by ActivityZonesUtil.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.app.activityzones.ActivityZonesUtil
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraUsingCloudActivityZonesPredicate(
        private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    /**
     * When no camera matches, let is skipped and the null result compares unequal to true, so the
     * expression body returns false.
     */
    override fun isSuitable(device: ArloSmartDevice) = deviceUtils.getCameraByUniqueId(device.uniqueId)
            ?.let { ActivityZonesUtil.isCameraUsingCloudActivityZones(it) } == true
}
