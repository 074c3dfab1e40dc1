/*
 * Flags a camera for the CVR-disabled message when CameraCvrUtils reports CVR disabled, privacy is
 * not active, the activity-zones-disabled check is false, and the alert interactor agrees.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.app.arlosmart.overlaymessages.domain.IsCvrDisabledAlertPresentInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.cvr.CameraCvrUtils
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo

object CvrIsCurrentlyDisabledScenario : CameraSettingsMessageScenario {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        if (device !is CameraInfo) {
            return false
        }
        return checkIsCvrIsCurrentlyDisabled(device)
                && !ActivityZonesIsCurrentlyDisabledScenario.checkIsActivityZonesIsCurrentlyDisabled(device)
                && IsCvrDisabledAlertPresentInteractor(VuezoneModel.getArloSmart(), device).invoke()
    }

    /**
     * Takes a CameraInfo directly and skips the interactor, so a caller gets the device-state test
     * alone.
     */
    fun checkIsCvrIsCurrentlyDisabled(device: CameraInfo): Boolean {
        return CameraCvrUtils.isCvrDisabledDueToWrongChanger(device)
                && !isPrivacyActive(device)
    }
}
