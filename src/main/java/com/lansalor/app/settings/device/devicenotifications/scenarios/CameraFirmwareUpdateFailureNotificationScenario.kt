/*
 * Requires three injected predicates to agree before this notification applies to a device,
 * checking them in a fixed order on each call and caching nothing.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraFirmwareUpdateFailurePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraOnlinePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class CameraFirmwareUpdateFailureNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val cameraFirmwareUpdateFailurePredicate: CameraFirmwareUpdateFailurePredicate,
    private val cameraOnlinePredicate: CameraOnlinePredicate,
) : BaseDeviceNotificationScenario {

    /**
     * The online check comes last, so it runs only for cameras the failure predicate already
     * accepted; a camera with the failure but rejected by the online predicate gets false.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        deviceIsCameraPredicate.isSuitable(device) &&
                cameraFirmwareUpdateFailurePredicate.isSuitable(device) &&
                cameraOnlinePredicate.isSuitable(device)

}
