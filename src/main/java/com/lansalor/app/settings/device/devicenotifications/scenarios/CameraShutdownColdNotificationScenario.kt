/*
 * Gates one device notification on two injected predicates: shouldDisplay answers yes for a device
 * only when both accept it.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraShutdownColdPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class CameraShutdownColdNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val cameraShutdownColdPredicate: CameraShutdownColdPredicate
) : BaseDeviceNotificationScenario {
    /**
     * && short-circuits, so cameraShutdownColdPredicate is not called for a device that
     * deviceIsCameraPredicate rejects.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        deviceIsCameraPredicate.isSuitable(device) &&
                cameraShutdownColdPredicate.isSuitable(device)
}
