/*
 * Gates one device notification on three predicates: the camera and online checks also used by the
 * update-required scenarios, plus cameraUpdatingPredicate.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraOnlinePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraUpdatingPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class CameraUpdatingNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val cameraOnlinePredicate: CameraOnlinePredicate,
    private val cameraUpdatingPredicate: CameraUpdatingPredicate
) : BaseDeviceNotificationScenario {
    /**
     * True only when all three accept the device; cameraUpdatingPredicate is reached only after
     * the camera and online checks have both passed.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        deviceIsCameraPredicate.isSuitable(device) &&
                cameraOnlinePredicate.isSuitable(device) &&
                cameraUpdatingPredicate.isSuitable(device)
}
