/*
 * Requires four injected predicates to all accept a device before this notification applies; they
 * run in the listed order on each call, and the class keeps no other state.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.CameraBasestationRestrictedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraInRestrictedModePredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.CameraRestrictedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceIsCameraPredicate
import com.lansalor.devices.ArloSmartDevice

class CameraRestrictedNotificationScenario(
    private val deviceIsCameraPredicate: DeviceIsCameraPredicate,
    private val cameraRestrictedPredicate: CameraRestrictedPredicate,
    private val cameraBasestationRestrictedPredicate: CameraBasestationRestrictedPredicate,
    private val cameraInRestrictedModePredicate: CameraInRestrictedModePredicate,
) : BaseDeviceNotificationScenario {

    /**
     * All three restriction predicates must hold together, not just any one of them. Example: a
     * camera accepted by the first two but rejected by CameraInRestrictedModePredicate returns
     * false; evaluation stops at the first false.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        deviceIsCameraPredicate.isSuitable(device)
                && cameraRestrictedPredicate.isSuitable(device)
                && cameraBasestationRestrictedPredicate.isSuitable(device)
                && cameraInRestrictedModePredicate.isSuitable(device)

}
