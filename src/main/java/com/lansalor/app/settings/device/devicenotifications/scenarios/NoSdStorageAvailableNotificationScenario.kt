/*
 * Decides whether to show the no-SD-storage notice for a camera built into a base station, by
 * and-ing two injected predicates.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraBuildInBasestationPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceParentBaseStationNoSdStorageAvailablePredicate
import com.lansalor.devices.ArloSmartDevice

class NoSdStorageAvailableNotificationScenario(
    private val cameraBuildInBasestationPredicate: CameraBuildInBasestationPredicate,
    private val deviceParentBaseStationNoSdStorageAvailablePredicate: DeviceParentBaseStationNoSdStorageAvailablePredicate,
) : BaseDeviceNotificationScenario {

    /**
     * No dismiss predicate is consulted, so the notice stays on while both checks hold. The
     * storage predicate runs only when the first one returns true.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        cameraBuildInBasestationPredicate.isSuitable(device) &&
                deviceParentBaseStationNoSdStorageAvailablePredicate.isSuitable(device)
}
