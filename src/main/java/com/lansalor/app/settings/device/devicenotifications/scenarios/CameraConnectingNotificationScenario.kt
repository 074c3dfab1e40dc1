/*
 * Decides whether one device notification applies by combining two injected predicates; the class
 * keeps no state of its own.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraConnectingPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class CameraConnectingNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val cameraConnectingPredicate: CameraConnectingPredicate,
) : BaseDeviceNotificationScenario {

    /**
     * True only when both predicates accept the device; && stops at the camera check, so a
     * non-camera never reaches the second predicate.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        deviceIsCameraPredicate.isSuitable(device)
                && cameraConnectingPredicate.isSuitable(device)

}
