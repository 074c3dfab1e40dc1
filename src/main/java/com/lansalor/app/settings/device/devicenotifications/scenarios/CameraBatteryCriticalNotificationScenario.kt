/*
 * Decides whether the critical-battery notification should show for a device. It requires both a
 * camera check and a battery check to pass.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceBatteryCriticalPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class CameraBatteryCriticalNotificationScenario(
        private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
        private val batteryCriticalPredicate: DeviceBatteryCriticalPredicate
): BaseDeviceNotificationScenario {

    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        // The battery predicate is called only for devices the camera predicate accepts, because
        // && stops at the first false.
        return deviceIsCameraPredicate.isSuitable(device)
                && batteryCriticalPredicate.isSuitable(device)
    }
}
