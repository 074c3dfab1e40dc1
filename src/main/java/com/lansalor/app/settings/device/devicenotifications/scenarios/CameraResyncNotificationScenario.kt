/*
 * Decides whether this notification applies to a device by combining a camera check with one more
 * injected predicate.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraResyncPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class CameraResyncNotificationScenario(
        private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
        private val cameraResyncPredicate: CameraResyncPredicate
) : BaseDeviceNotificationScenario {

    /**
     * Both must be true; the second predicate is skipped entirely for devices that fail the camera
     * check.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
            deviceIsCameraPredicate.isSuitable(device)
                    && cameraResyncPredicate.isSuitable(device)

}
