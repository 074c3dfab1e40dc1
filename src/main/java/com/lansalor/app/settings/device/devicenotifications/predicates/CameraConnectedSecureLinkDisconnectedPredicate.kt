/*
 * True only when the camera supports the RF connectivity capability, its parent base station
 * reports RF as onboarded, and its wifi connection state is Disconnected.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.settings.connectedto.wifi.WifiConnectionState

class CameraConnectedSecureLinkDisconnectedPredicate(private val deviceUtils: DeviceUtils) :
    BaseDeviceNotificationPredicate {
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val camera = deviceUtils.getCameraByUniqueId(device.uniqueId)
        // The checks short-circuit in order, so a null camera stops at the first one; later checks
        // read camera without a safe call because it is then known to be non-null.
        return camera?.getDeviceCapabilities()?.connectivity?.isArloRFSupported == true
                && camera.parentBasestation?.arloRFData?.onboarded == true
                && camera.propertiesData.wifiConnectionState == WifiConnectionState.Disconnected
    }
}
