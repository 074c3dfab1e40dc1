/*
 * Shows the activity-zone readjustment message for a camera only when a freshly built readjustment
 * interactor, given the ArloSmart model from VuezoneModel, says readjustment is needed, and the
 * camera is online with privacy off. Devices that are not cameras never qualify.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.app.arlosmart.zonereadjustment.IsActivityZoneReadjustmentRequiredInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo

object ActivityZoneReadjustmentScenario : CameraSettingsMessageScenario {
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        if (device !is CameraInfo) {
            return false
        }

        val devicePartiallyAdjustmentRequired =
            IsActivityZoneReadjustmentRequiredInteractor(VuezoneModel.getArloSmart()).invoke(device)

        return devicePartiallyAdjustmentRequired &&
                isOnline(device) && !isPrivacyActive(device)
    }
}
