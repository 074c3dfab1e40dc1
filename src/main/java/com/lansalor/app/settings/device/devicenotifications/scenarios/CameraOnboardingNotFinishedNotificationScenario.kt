/*
 * Combines four injected predicates, one of them negated, to decide whether this notification
 * applies to a device; they are evaluated left to right on each call and nothing is cached.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraOnlinePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraSetupActivePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsRoadRunnerApPredicate
import com.lansalor.devices.ArloSmartDevice

class CameraOnboardingNotFinishedNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val deviceIsRoadRunnerApPredicate: DeviceIsRoadRunnerApPredicate,
    private val cameraSetupActivePredicate: CameraSetupActivePredicate,
    private val cameraOnlinePredicate: CameraOnlinePredicate
) : BaseDeviceNotificationScenario {

    /**
     * The DeviceIsRoadRunnerApPredicate result is inverted, so a device it accepts is excluded
     * even if every other check passes. Example: camera true and that predicate true gives true &&
     * false, and the remaining two predicates are never called.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        deviceIsCameraPredicate.isSuitable(device)
                && !deviceIsRoadRunnerApPredicate.isSuitable(device)
                && cameraSetupActivePredicate.isSuitable(device)
                && cameraOnlinePredicate.isSuitable(device)

}
