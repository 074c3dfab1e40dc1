/*
 * Gates one device notification on two injected predicates, following the cold variant but with
 * cameraShutdownHotPredicate as the second check.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraShutdownHotPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class CameraShutdownHotNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val cameraShutdownHotPredicate: CameraShutdownHotPredicate
) : BaseDeviceNotificationScenario {
    /**
     * Returns true only if both predicates accept the device; the second predicate is skipped once
     * the first returns false.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        deviceIsCameraPredicate.isSuitable(device) &&
                cameraShutdownHotPredicate.isSuitable(device)
}
