/*
 * Decides whether to show the SD-cannot-be-used notice for a camera built into a base station,
 * with a negated dismiss predicate able to suppress it.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraBuildInBasestationPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceParentBaseStationSdCannotBeUsedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DismissSdCannotBeUsedMessagePredicate
import com.lansalor.devices.ArloSmartDevice

class SdCannotBeUsedNotificationScenario(
    private val cameraBuildInBasestationPredicate: CameraBuildInBasestationPredicate,
    private val deviceParentBaseStationSdCannotBeUsedPredicate: DeviceParentBaseStationSdCannotBeUsedPredicate,
    private val dismissSdCannotBeUsedMessagePredicate: DismissSdCannotBeUsedMessagePredicate,
) : BaseDeviceNotificationScenario {

    /**
     * Returns true only when the base-station and SD-unusable predicates hold and the dismiss
     * predicate returns false. Because it comes last, the dismiss check is called only when both
     * earlier conditions already hold.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        cameraBuildInBasestationPredicate.isSuitable(device) &&
                deviceParentBaseStationSdCannotBeUsedPredicate.isSuitable(device) &&
                !dismissSdCannotBeUsedMessagePredicate.isSuitable(device)
}
