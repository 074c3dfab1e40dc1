/*
 * Shows a wrong-charger message for a camera charging from a wrong or faulty charger, but only
 * while an incompatible-battery alert is present, the camera is online and privacy is not active.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.app.arlosmart.overlaymessages.domain.IsIncompatibleBatteryAlertPresentInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo

object WrongChargerScenario : CameraSettingsMessageScenario {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        if (device !is CameraInfo) return false

        return when {
            // This early exit skips building the interactor when neither charger flag is set.
            !device.isWrongChargerCharging && !device.isFaultCharger -> false
            else -> {
                val isIncompatibleBatteryAlertPresent =
                        IsIncompatibleBatteryAlertPresentInteractor(
                                VuezoneModel.getArloSmart(), device
                        )
                                .invoke()
                isIncompatibleBatteryAlertPresent && isOnline(device) && !isPrivacyActive(device)
            }
        }
    }
}
