/*
 * Repeats the three checks of CameraUpdateRequiredNotificationScenario and adds
 * cameraTooLowBatteryPredicate as a fourth; shouldDisplay is true only when all four accept the
 * device.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraOnlinePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraTooLowBatteryPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraUrgentUpdateRequiredPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class CameraUpdateRequiredTooLowBatteryNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val cameraOnlinePredicate: CameraOnlinePredicate,
    private val cameraUrgentUpdateRequiredPredicate: CameraUrgentUpdateRequiredPredicate,
    private val cameraTooLowBatteryPredicate: CameraTooLowBatteryPredicate
) : BaseDeviceNotificationScenario {
    /**
     * With the same predicate instances, any device accepted here is also accepted by
     * CameraUpdateRequiredNotificationScenario; the battery check runs last and is skipped when an
     * earlier check fails.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        deviceIsCameraPredicate.isSuitable(device) &&
                cameraOnlinePredicate.isSuitable(device) &&
                cameraUrgentUpdateRequiredPredicate.isSuitable(device) &&
                cameraTooLowBatteryPredicate.isSuitable(device)
}
