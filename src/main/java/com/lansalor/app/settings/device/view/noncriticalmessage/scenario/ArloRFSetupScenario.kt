/*
 * Flags a base station or camera whose parent base station reports ArloRF as not yet onboarded. It
 * also requires that the prompt was not dismissed, the camera is online, at least one security hub
 * is connected to the user location, and the device supports ArloRF. Location, feature flag and
 * dismiss state are fixed when the instance is built.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.app.setup.flow.GetSecurityHubsConnectedToUserLocationInteractor
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.locations.domain.model.UserLocation

class ArloRFSetupScenario(
    private val location: UserLocation?,
    private val isLocationsFeatureEnabled: Boolean,
    private val isDismissButtonClicked: Boolean,
    private val deviceUtils: DeviceUtils
) : SettingsMessageScenario {
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        return when (device) {
            is BaseStation -> {
                // For a base station, the camera with the same unique id is checked. The base
                // station itself is passed as the device whose ArloRF capability is read.
                deviceUtils
                    .getDeviceByUniqueId(device.uniqueId, CameraInfo::class.java)
                    .run { checkIfRequiredForSetup(device, this) }
            }
            is CameraInfo -> {
                checkIfRequiredForSetup(device, device)
            }
            else -> false
        }
    }

    private fun checkIfRequiredForSetup(device: ArloSmartDevice, camera: CameraInfo): Boolean {
        with(camera) {
            // A missing parent base station, ArloRF data or onboarded flag gives false; only an
            // explicit false onboarded flag can lead to true.
            return parentBasestation?.arloRFData
                ?.onboarded?.let { arloRfOnBoarded ->
                    !isDismissButtonClicked && !arloRfOnBoarded &&
                            isOnline() && isArloRfConnected(device)
                } ?: false
        }
    }

    private fun isArloRfConnected(device: ArloSmartDevice): Boolean {
        // The hub query runs before the capability check, so it runs even when the device lacks
        // ArloRF support.
        return GetSecurityHubsConnectedToUserLocationInteractor(
            location,
            deviceUtils,
            isLocationsFeatureEnabled
        )()
            .isNotEmpty() && device.getDeviceCapabilities()?.connectivity?.isArloRFSupported == true
    }
}
