/*
 * Decides whether the camera-base-station-offline notification should show for a device. It uses
 * three predicates joined with short-circuit AND.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraParenBaseStationOfflinePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.LteCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class CameraBaseStationOfflineNotificationScenario(
        private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
        private val cameraParenBaseStationOfflinePredicate: CameraParenBaseStationOfflinePredicate,
        private val lteCameraPredicate: LteCameraPredicate
): BaseDeviceNotificationScenario {

    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        // The camera check runs first, so for other devices the base-station and LTE predicates
        // are skipped. All three must return true, so a camera whose parent base station check
        // passes but whose LTE predicate rejects it gets no notification.
        return deviceIsCameraPredicate.isSuitable(device)
                && cameraParenBaseStationOfflinePredicate.isSuitable(device)
                && lteCameraPredicate.isSuitable(device)
    }
}
