/*
 * Matches a camera where both the CVR-disabled and the activity-zones-disabled checks hold and
 * privacy is off. The single activity-zones scenario excludes the CVR-disabled case, and this
 * combined one takes it instead.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo

object ActivityZonesAndCvrAreCurrentlyDisabledScenario : CameraSettingsMessageScenario {
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        if (device !is CameraInfo) {
            return false
        }

        return CvrIsCurrentlyDisabledScenario.checkIsCvrIsCurrentlyDisabled(device) &&
                ActivityZonesIsCurrentlyDisabledScenario.checkIsActivityZonesIsCurrentlyDisabled(device) &&
                !isPrivacyActive(device)
    }
}
