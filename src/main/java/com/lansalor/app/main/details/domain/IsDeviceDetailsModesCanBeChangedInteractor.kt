/*
 * Reports whether the device details modes may be changed, giving exactly the answer
 * IsCvrEnabledInteractor gives for the same device and possibly null ArloSmartModel.
 */
package com.lansalor.app.main.details.domain

import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.timeline.IsCvrEnabledInteractor
import com.lansalor.devices.ArloSmartDevice

class IsDeviceDetailsModesCanBeChangedInteractor(
    private val device: ArloSmartDevice,
    private val arloSmart: ArloSmartModel?
) {

    operator fun invoke(): Boolean {
        return IsCvrEnabledInteractor(device, arloSmart)()
    }

}
