/*
 * Answers, per device, whether this notification scenario applies; the answer is the conjunction
 * of a camera check and one more injected predicate, with no stored state.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraDeactivatedServicePlanUpgradeRequiredPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class CameraDeactivatedServicePlanUpdateRequiredNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val cameraDeactivatedServicePlanUpgradeRequiredPredicate: CameraDeactivatedServicePlanUpgradeRequiredPredicate
) : BaseDeviceNotificationScenario {

    /**
     * Both predicates must accept the device; short-circuiting means the second is consulted only
     * for devices already judged to be cameras.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        deviceIsCameraPredicate.isSuitable(device)
                && cameraDeactivatedServicePlanUpgradeRequiredPredicate.isSuitable(device)

}
