/*
 * Matches a device only when its camera, looked up by unique id, reports the available connection
 * state.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.IBSNotification

class CameraConnectionStateAvailablePredicate(
    private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val camera = deviceUtils.getCameraByUniqueId(device.uniqueId)
        // A missing camera or missing properties data leaves null here, which never equals
        // available, so the result is false.
        val connectionState = camera?.propertiesData?.connectionState
        return connectionState == IBSNotification.ConnectionState.available
    }

}
