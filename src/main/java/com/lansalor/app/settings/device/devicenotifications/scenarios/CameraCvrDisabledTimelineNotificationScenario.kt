/*
 * Answers whether a device qualifies for this notification by requiring both a camera check and a
 * second injected predicate to pass.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraCvrDisabledDueToWrongChangerPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class CameraCvrDisabledTimelineNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val cameraCvrDisabledDueToWrongChangerPredicate: CameraCvrDisabledDueToWrongChangerPredicate
) : BaseDeviceNotificationScenario {

    /**
     * The camera predicate runs first and a false result skips the second one; the answer is
     * recomputed on every call and nothing is cached.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        deviceIsCameraPredicate.isSuitable(device) &&
                cameraCvrDisabledDueToWrongChangerPredicate.isSuitable(device)

}
