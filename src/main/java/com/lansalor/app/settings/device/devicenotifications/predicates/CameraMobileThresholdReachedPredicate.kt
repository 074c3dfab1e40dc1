/*
 * Matches a camera whose mobile statistics report percentUsed at or above 100. A missing camera,
 * missing statistics or missing percent falls back to false.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraMobileThresholdReachedPredicate(
    private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val camera = deviceUtils.getCameraByUniqueId(device.uniqueId)

        return camera?.arloMobileStatistics?.percentUsed?.let {
            percentUsed ->
            percentUsed >= PERCENT_USED_100
        } ?: false
    }

    companion object {
        /**
         * The bound is inclusive, so 100 matches, and so does any value above it, such as 120.
         */
        private const val PERCENT_USED_100 = 100
    }

}
