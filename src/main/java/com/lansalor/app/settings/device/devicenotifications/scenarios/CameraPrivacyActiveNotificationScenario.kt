/*
 * Decides whether this notification applies to a device by requiring three injected predicates to
 * all accept it, evaluated in a fixed order with no cached result.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraOnlinePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraPrivacyActivePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class CameraPrivacyActiveNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val cameraPrivacyActivePredicate: CameraPrivacyActivePredicate,
    private val cameraOnlinePredicate: CameraOnlinePredicate
) : BaseDeviceNotificationScenario {

    /**
     * Short-circuit order: non-cameras stop at the first check, and devices the privacy predicate
     * rejects never reach the online check.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        deviceIsCameraPredicate.isSuitable(device) &&
                cameraPrivacyActivePredicate.isSuitable(device) &&
                cameraOnlinePredicate.isSuitable(device)

}
