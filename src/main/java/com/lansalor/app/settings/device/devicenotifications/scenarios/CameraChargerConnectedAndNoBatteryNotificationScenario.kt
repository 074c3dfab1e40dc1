/*
 * Decides whether the charger-connected-with-no-battery notification should show. It joins three
 * predicates with short-circuit AND.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraChargerConnectedAndNoBatteryPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraOnlinePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class CameraChargerConnectedAndNoBatteryNotificationScenario(
        private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
        private val cameraChargerConnectedAndNoBatteryPredicate: CameraChargerConnectedAndNoBatteryPredicate,
        private val cameraOnlinePredicate: CameraOnlinePredicate
): BaseDeviceNotificationScenario {

    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        // The charger/battery predicate runs only for cameras, and the online predicate runs only
        // after the charger/battery predicate passes. A camera that the online predicate rejects
        // gets no notification even when the charger and battery condition matches.
        return deviceIsCameraPredicate.isSuitable(device)
                && cameraChargerConnectedAndNoBatteryPredicate.isSuitable(device)
                && cameraOnlinePredicate.isSuitable(device)
    }
}
