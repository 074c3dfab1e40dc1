/*
 * Reports whether the activity zone readjustment engagement is pending for a device.
 */
package com.lansalor.app.arlosmart.zonereadjustment

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.devices.ArloSmartDevice

class IsActivityZoneReadjustmentRequiredInteractor(
    private val arloSmartModel: ArloSmartModel?
) {
    fun invoke(device: ArloSmartDevice): Boolean {
        // A null model, a missing map or a missing entry all yield false.
        return arloSmartModel?.getDeviceEngagementsPending(device.deviceId)?.get(Engagement.ACTIVITY_ZONE_READJUSTMENT) ?: false
    }
}
