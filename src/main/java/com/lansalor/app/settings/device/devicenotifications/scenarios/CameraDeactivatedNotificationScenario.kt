/*
 * Combines a camera check with one state predicate to decide whether this notification is shown;
 * no result is stored between calls.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraDeactivatedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class CameraDeactivatedNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val cameraDeactivatedPredicate: CameraDeactivatedPredicate
) : BaseDeviceNotificationScenario {

    /**
     * Example: a camera that the second predicate rejects gives true && false, so false; a
     * non-camera returns false without calling the second predicate.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        deviceIsCameraPredicate.isSuitable(device)
                && cameraDeactivatedPredicate.isSuitable(device)

}
