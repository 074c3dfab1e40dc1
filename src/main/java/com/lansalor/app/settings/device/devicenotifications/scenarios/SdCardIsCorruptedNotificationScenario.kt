/*
 * Decides whether the SD card corrupted notice applies to a device by combining three injected
 * predicates. The first two must accept the device and the dismissal predicate must not.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraBuildInBasestationPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceParentBaseStationSdCorruptedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DismissSdCorruptedMessagePredicate
import com.lansalor.devices.ArloSmartDevice

class SdCardIsCorruptedNotificationScenario(
    private val cameraBuildInBasestationPredicate: CameraBuildInBasestationPredicate,
    private val deviceParentBaseStationSdCorruptedPredicate: DeviceParentBaseStationSdCorruptedPredicate,
    private val dismissSdCorruptedMessagePredicate: DismissSdCorruptedMessagePredicate,
) : BaseDeviceNotificationScenario {

    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        // Evaluation short-circuits left to right, so the dismissal predicate is consulted only
        // once both earlier checks have returned true.
        return cameraBuildInBasestationPredicate.isSuitable(device) &&
                deviceParentBaseStationSdCorruptedPredicate.isSuitable(device) &&
                !dismissSdCorruptedMessagePredicate.isSuitable(device)
    }
}
