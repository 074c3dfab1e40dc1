/*
 * Tests whether the camera matching the device's unique id has no activity zones, using the zones
 * interactor.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.device.zones.domain.interactors.GetActivityZonesInteractor
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class CameraActivityZonesEmptyPredicate(
    private val deviceUtils: DeviceUtils,
    private val getActivityZonesInteractor: GetActivityZonesInteractor
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val camera = deviceUtils.getCameraByUniqueId(device.uniqueId)
        // With no camera the interactor is not called, and the answer is false rather than
        // treating no known zones as empty.
        return camera?.let {
            getActivityZonesInteractor.invoke(it).isEmpty()
        } ?: false
    }
}
