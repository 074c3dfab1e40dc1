/*
 * Decides whether to prompt for 5 GHz Wi-Fi setup on a camera or base station. Either device is
 * resolved to camera info, whose capabilities, band, online state and Wi-Fi data are then checked.
 * The dismissal flag is fixed when the scenario is built, so a later click is reflected only by a
 * new instance.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.settings.connectedto.wifi.multi.WifiBandType

class Wifi5GhzSetupNotificationScenario(
    private val isDismissButtonClicked: Boolean,
    private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationScenario {

    // A base station is resolved to the camera that shares its unique id.
    private fun getCameraInfo(device: ArloSmartDevice): CameraInfo? {
        return when (device) {
            is BaseStation -> deviceUtils.getDeviceByUniqueId(device.uniqueId, CameraInfo::class.java)
            is CameraInfo -> device
            else -> null
        }
    }

    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        // Devices that are neither base stations nor cameras, and base stations with no matching
        // camera, never show the prompt.
        val cameraInfo = getCameraInfo(device) ?: return false

        val is5Ghz: Boolean = cameraInfo
            .propertiesData?.wifiBandType == WifiBandType.CONNECTED_TO_5GHZ
        val supports5Ghz: Boolean =
            cameraInfo.getDeviceCapabilities()?.connectivity?.is5GhzSupported ?: false
        // The SSID check passes when wifiState is null, when ssid5G is null, or when it is empty.
        // A null band counts as not on 5 GHz, but isMesh must be exactly false, so missing
        // propertiesData hides the prompt.
        return (supports5Ghz
                && !is5Ghz
                && cameraInfo.isOnline
                && !isDismissButtonClicked
                && (cameraInfo.wifiState?.ssid5G ?: "").isNullOrEmpty()
                && cameraInfo.propertiesData?.isMesh == false)
    }
}
