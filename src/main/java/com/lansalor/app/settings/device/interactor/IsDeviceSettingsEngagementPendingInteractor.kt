/*
 * Reads from the ArloSmart model whether the device-settings engagement is pending for one device.
 */
package com.lansalor.app.settings.device.interactor

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.devices.ArloSmartDevice

class IsDeviceSettingsEngagementPendingInteractor(
    private val arloSmartModel: ArloSmartModel?,
    private val device: ArloSmartDevice
) {

    /**
     * A null model, no map for the device id, or a missing or false entry each give false.
     */
    operator fun invoke(): Boolean =
        arloSmartModel?.getDeviceEngagementsPending(device.deviceId)?.get(Engagement.DEVICE_SETTINGS) == true
}
