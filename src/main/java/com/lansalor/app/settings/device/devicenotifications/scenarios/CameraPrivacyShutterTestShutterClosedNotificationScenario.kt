/*
 * Answers whether this notification applies to a device by requiring a camera check and one
 * shutter predicate to both pass; nothing is stored.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraPrivacyShutterClosePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class CameraPrivacyShutterTestShutterClosedNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val cameraPrivacyShutterClosePredicate: CameraPrivacyShutterClosePredicate
) : BaseDeviceNotificationScenario {

    /**
     * The shutter predicate is consulted only for devices the camera predicate accepts; either one
     * returning false gives false.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        deviceIsCameraPredicate.isSuitable(device) &&
                cameraPrivacyShutterClosePredicate.isSuitable(device)

}
