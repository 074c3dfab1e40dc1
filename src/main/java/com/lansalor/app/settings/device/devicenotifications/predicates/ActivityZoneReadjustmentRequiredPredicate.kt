/*
 * Checks the optional smart model for a pending activity zone readjustment engagement on the
 * device.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.devices.ArloSmartDevice

class ActivityZoneReadjustmentRequiredPredicate(private val arloSmartModel: ArloSmartModel?) :
    BaseDeviceNotificationPredicate {
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // A missing model, a missing engagements map or a missing entry each give false.
        return arloSmartModel?.getDeviceEngagementsPending(device.deviceId)
            ?.get(Engagement.ACTIVITY_ZONE_READJUSTMENT) ?: false
    }
}
