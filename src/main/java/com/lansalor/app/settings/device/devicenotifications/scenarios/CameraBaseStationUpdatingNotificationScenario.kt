/*
 * Decides whether the camera-base-station-updating notification should show. It combines three
 * predicates with short-circuit AND.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraParenBaseStationUpdatingPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceApModePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class CameraBaseStationUpdatingNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val cameraParenBaseStationUpdatingPredicate: CameraParenBaseStationUpdatingPredicate,
    private val deviceApModePredicate: DeviceApModePredicate
): BaseDeviceNotificationScenario {

    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        // Non-camera devices stop at the first check. The updating predicate and then the AP-mode
        // predicate must both also return true, so an updating parent alone is not enough to show
        // the notification.
        return deviceIsCameraPredicate.isSuitable(device)
                && cameraParenBaseStationUpdatingPredicate.isSuitable(device)
                && deviceApModePredicate.isSuitable(device)
    }
}
