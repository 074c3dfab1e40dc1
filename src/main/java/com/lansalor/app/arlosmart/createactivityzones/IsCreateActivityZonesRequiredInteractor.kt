package com.lansalor.app.arlosmart.createactivityzones

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.base.clean.domain.Interactor

/**
 * Interactor that tells you if the Create Activity Zones is required for the ArloSmartDevice
 *
 * @param arloSmartModel the arlo smart model which knows the engagements pending for this device
 * @param device the arlo smart device to check
 */
class IsCreateActivityZonesRequiredInteractor(private val arloSmartModel: ArloSmartModel?, private val device: ArloSmartDevice): Interactor<Boolean> {

    override fun execute(): Boolean {
        val engagementsPendingModel = arloSmartModel?.getDeviceEngagementsPending(device.deviceId)
        // A null model, no pending map or a missing key all count as false, so only an explicit
        // true entry makes zones required.
        return engagementsPendingModel?.get(Engagement.CREATE_ACTIVITY_ZONES) == true
    }
}
