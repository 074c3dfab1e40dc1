/*
 * Flags a CameraInfo for the charge-battery message when the alert-present interactor, the
 * low-battery test, the wire-free doorbell model check, the online state and the privacy state all
 * agree.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.app.arlosmart.overlaymessages.domain.IsDisplayChargeBattery25PercentAlertPresentInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.utils.device.DeviceModelUtils

object ChargeBatteryScenario : CameraSettingsMessageScenario {
    private const val LOW_BATTERY_VALUE = 25

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        if (device !is CameraInfo) {
            return false
        }
        // Conditions short-circuit left to right, and the interactor comes first, so it runs for
        // every camera.
        return IsDisplayChargeBattery25PercentAlertPresentInteractor(
            VuezoneModel.getArloSmart(),
            device
        ).invoke()
                && isBatteryLevelLow(device)
                && DeviceModelUtils.isVideoDoorbellWireFree(device)
                && isOnline(device)
                && !isPrivacyActive(device)
    }

    private fun isBatteryLevelLow(device: CameraInfo): Boolean {
        // A missing propertiesData or batteryLevel gives false; the bound is inclusive, so a level
        // of 25 passes and 26 does not.
        return device.propertiesData?.batteryLevel?.toInt()
            ?.let { batteryLevel -> batteryLevel <= LOW_BATTERY_VALUE }
            ?: false
    }
}
