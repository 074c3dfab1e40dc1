/*
 * Decides whether the camera-base-station-update-required notification should show. It joins three
 * predicates with short-circuit AND.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraOnlinePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraParenBaseStationUpdateRequiredPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class CameraBaseStationUpdateRequiredNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val cameraParenBaseStationUpdateRequiredPredicate: CameraParenBaseStationUpdateRequiredPredicate,
    private val cameraOnlinePredicate: CameraOnlinePredicate
): BaseDeviceNotificationScenario {

    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        // The camera check gates the others. The update-required check precedes the online check,
        // so the notification appears only for a camera that passes both, and a camera rejected by
        // the online predicate gets nothing even when an update is required.
        return deviceIsCameraPredicate.isSuitable(device)
                && cameraParenBaseStationUpdateRequiredPredicate.isSuitable(device)
                && cameraOnlinePredicate.isSuitable(device)
    }
}
