/*
 * Matches a camera whose mobile statistics report percentUsed at or above 90. A missing camera,
 * missing statistics or missing percent falls back to false.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraMobileThreshold90Predicate(
    private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val camera = deviceUtils.getCameraByUniqueId(device.uniqueId)

        return camera?.arloMobileStatistics?.percentUsed?.let {
            percentUsed ->
            percentUsed >= PERCENT_USED_90
        } ?: false
    }

    companion object {
        /**
         * The bound is inclusive: 90 matches and 89 does not.
         */
        private const val PERCENT_USED_90 = 90
    }

}
