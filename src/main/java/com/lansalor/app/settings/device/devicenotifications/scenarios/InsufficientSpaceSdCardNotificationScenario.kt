/*
 * Decides whether the insufficient-SD-space notice applies to a device by joining four injected
 * predicates into one short-circuiting Boolean. The dismiss predicate is the only one negated, so
 * a true result from it hides the notice whatever the storage state is.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraBuildInBasestationPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceParentBaseStationSdInsufficientSpacePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceParentBaseStationSdOverwriteDisabledPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DismissInsufficientSpaceSdMessagePredicate
import com.lansalor.devices.ArloSmartDevice

class InsufficientSpaceSdCardNotificationScenario(
    private val cameraBuildInBasestationPredicate: CameraBuildInBasestationPredicate,
    private val dismissInsufficientSpaceSdMessagePredicate: DismissInsufficientSpaceSdMessagePredicate,
    private val deviceParentBaseStationSdInsufficientSpacePredicate: DeviceParentBaseStationSdInsufficientSpacePredicate,
    private val deviceParentBaseStationSdOverwriteDisabledPredicate: DeviceParentBaseStationSdOverwriteDisabledPredicate
) : BaseDeviceNotificationScenario {

    /**
     * Returns true only when the camera-in-base-station, insufficient-space and overwrite-disabled
     * predicates all hold and the dismiss predicate does not. Evaluation stops at the first
     * failing term, so the predicates after it are not called.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        cameraBuildInBasestationPredicate.isSuitable(device) &&
                !dismissInsufficientSpaceSdMessagePredicate.isSuitable(device) &&
                deviceParentBaseStationSdInsufficientSpacePredicate.isSuitable(device) &&
                deviceParentBaseStationSdOverwriteDisabledPredicate.isSuitable(device)
}
