/*
 * Offers a 5 GHz Wi-Fi setup prompt for cameras and base stations, combining device support,
 * current band, online state, known 5 GHz SSID, mesh status and a dismiss flag fixed at
 * construction.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.settings.connectedto.wifi.multi.WifiBandType

class Wifi5GhzSetupScenario(
        private val isDismissButtonClicked: Boolean,
        private val deviceUtils: DeviceUtils
) : SettingsMessageScenario {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // A base station is swapped for the CameraInfo that deviceUtils returns for the same
        // uniqueId; that camera's properties and Wi-Fi state are checked, while capabilities come
        // from the original device.
        val deviceInfo = when (device) {
            is BaseStation -> deviceUtils.getDeviceByUniqueId(device.uniqueId, CameraInfo::class.java) as CameraInfo
            is CameraInfo -> device
            else -> return false
        }

        val isWifiBand5Ghz = deviceInfo.propertiesData?.wifiBandType == WifiBandType.CONNECTED_TO_5GHZ
        val is5GhzSupported = device.getDeviceCapabilities()?.connectivity?.is5GhzSupported ?: false

        // Missing propertiesData makes the mesh check false, so no match.
        return is5GhzSupported
                && !isWifiBand5Ghz
                && deviceInfo.isOnline
                && !isDismissButtonClicked
                && deviceInfo.wifiState?.ssid5G.isNullOrEmpty()
                && deviceInfo.propertiesData?.isMesh == false
    }
}
