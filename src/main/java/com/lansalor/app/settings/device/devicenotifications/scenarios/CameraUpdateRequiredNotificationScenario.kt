/*
 * Gates one device notification on three injected predicates evaluated in a fixed order.
 * shouldDisplay is true only when all three accept the device, and the class keeps no state of its
 * own beyond the predicates.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraOnlinePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraUrgentUpdateRequiredPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class CameraUpdateRequiredNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val cameraOnlinePredicate: CameraOnlinePredicate,
    private val cameraUrgentUpdateRequiredPredicate: CameraUrgentUpdateRequiredPredicate
) : BaseDeviceNotificationScenario {
    /**
     * Evaluation runs left to right and stops at the first false, so later predicates only see
     * devices the earlier ones accepted.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        deviceIsCameraPredicate.isSuitable(device) &&
                cameraOnlinePredicate.isSuitable(device) &&
                cameraUrgentUpdateRequiredPredicate.isSuitable(device)
}
