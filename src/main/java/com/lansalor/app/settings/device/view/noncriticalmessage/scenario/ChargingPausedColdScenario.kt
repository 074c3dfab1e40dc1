/*
 * Flags a CameraInfo with charger tech None and charging state OffTooCold for the charging-paused
 * message, excluding wire-free video doorbells and devices with privacy active.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.app.arlosmart.overlaymessages.domain.IsChargingPausedTooLowAlertPresentInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.utils.device.DeviceModelUtils

object ChargingPausedColdScenario : CameraSettingsMessageScenario {
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        if (device !is CameraInfo) {
            return false
        }
        // Both string matches ignore case; a null capabilities object or a null visibility flag
        // counts as visible, since only an explicit false fails that test.
        return "None".equals(device.propertiesData.chargerTech, true)
                && "OffTooCold".equals(device.propertiesData.chargingState, true)
                && (device.getDeviceCapabilities()?.isChargingStateVisible != false)
                && !DeviceModelUtils.isVideoDoorbellWireFree(device)
                && IsChargingPausedTooLowAlertPresentInteractor(
            VuezoneModel.getArloSmart(),
            device
        ).invoke()
                && !isPrivacyActive(device)
    }
}
