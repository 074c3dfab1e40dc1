/*
 * Decides whether this notification applies to a device by requiring a camera check and one
 * further injected predicate to both pass.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraEnforceOnboardingQuotaInactivePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class CameraEnforceOnboardingQuotaInactiveNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val cameraEnforceOnboardingQuotaInactivePredicate: CameraEnforceOnboardingQuotaInactivePredicate
) : BaseDeviceNotificationScenario {

    /**
     * Example: camera check true and second predicate false yields false; any device failing the
     * camera check yields false before the second predicate is evaluated.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        deviceIsCameraPredicate.isSuitable(device)
                && cameraEnforceOnboardingQuotaInactivePredicate.isSuitable(device)

}
