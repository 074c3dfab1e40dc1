/*
 * Decides whether the secure-link-offline notification should show for a camera. It requires two
 * predicates to pass in sequence.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraConnectedSecureLinkDisconnectedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class CameraConnectedSecureLinkOfflineNotificationScenario(
        private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
        private val cameraConnectedSecureLinkDisconnectedPredicate: CameraConnectedSecureLinkDisconnectedPredicate
): BaseDeviceNotificationScenario {

    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        // The disconnect predicate is reached only when the camera predicate returns true, so
        // every other device type returns false without consulting it.
        return deviceIsCameraPredicate.isSuitable(device)
                && cameraConnectedSecureLinkDisconnectedPredicate.isSuitable(device)
    }
}
