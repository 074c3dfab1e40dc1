/*
 * Decides whether to show the RF setup notification for a base station or camera. It first
 * resolves a CameraInfo and reads its parent base station's onboarded flag. It then applies the
 * dismiss flag fixed at construction and the offline predicate, and only then runs the
 * security-hub lookup and the RF support predicate.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceArloRfSupportedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceOfflinePredicate
import com.lansalor.app.setup.flow.GetSecurityHubsConnectedToUserLocationInteractor
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo

/**
 * isDismissButtonClicked is read once per instance, so changing it needs a new scenario object.
 */
class ArloRfSetupNotificationScenario(
        private val getSecurityHubsConnectedToUserLocationInteractor: GetSecurityHubsConnectedToUserLocationInteractor,
        private val isDismissButtonClicked: Boolean,
        private val deviceUtils: DeviceUtils,
        private val deviceOfflinePredicate: DeviceOfflinePredicate,
        private val deviceArloRfSupportedPredicate: DeviceArloRfSupportedPredicate
): BaseDeviceNotificationScenario {

    /**
     * Any device type other than BaseStation or CameraInfo yields null, which makes shouldDisplay
     * return false at once.
     */
    private fun getCameraInfo(device: ArloSmartDevice): CameraInfo? {
        return when (device) {
            // Looks up the camera registered under the base station's unique id
            is BaseStation -> deviceUtils.getDeviceByUniqueId(device.uniqueId, CameraInfo::class.java)
            is CameraInfo -> device
            else -> null
        }
    }

    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        val camera = getCameraInfo(device) ?: return false
        // A missing parent base station, missing RF data or null onboarded value also returns
        // false, rather than being treated as not onboarded.
        val onboarded = camera.parentBasestation?.arloRFData?.onboarded ?: return false
        // The cheap local checks run before the hub lookup. Note that the offline and RF
        // predicates receive the original device, not the resolved camera.
        if (isDismissButtonClicked || onboarded || deviceOfflinePredicate.isSuitable(device)) {
            return false
        }
        val securityHubs = getSecurityHubsConnectedToUserLocationInteractor.invoke()
        val isArloRfSupported = deviceArloRfSupportedPredicate.isSuitable(device)
        // Both values are always computed once this point is reached, even when the hub list is
        // empty.
        return securityHubs.isNotEmpty() && isArloRfSupported
    }
}
