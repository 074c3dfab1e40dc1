/*
 * Flags a CameraInfo charging from a SolarCharger whose charging state is OffTooHot for the
 * too-hot message, with no doorbell model exclusion.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.app.arlosmart.overlaymessages.domain.IsChargingPausedTooHotAlertPresentInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo

object ChargingPausedHotSolarScenario : CameraSettingsMessageScenario {
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        if (device !is CameraInfo) {
            return false
        }
        // Strings compare ignoring case, and only an explicit isChargingStateVisible of false
        // blocks the message; the interactor then decides before the privacy check.
        return "SolarCharger".equals(device.propertiesData.chargerTech, true)
                && "OffTooHot".equals(device.propertiesData.chargingState, true)
                && (device.getDeviceCapabilities()?.isChargingStateVisible != false)
                && IsChargingPausedTooHotAlertPresentInteractor(
            VuezoneModel.getArloSmart(),
            device
        ).invoke()
                && !isPrivacyActive(device)
    }
}
