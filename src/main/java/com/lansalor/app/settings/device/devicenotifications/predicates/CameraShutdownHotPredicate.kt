/*
 * Reports whether a camera's connection state is thermalShutdownHot.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.IBSNotification

class CameraShutdownHotPredicate(
        private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // The let chain returns null for a missing camera or missing properties data, and that
        // null never equals thermalShutdownHot, so the result is false.
        val connectionState = deviceUtils.getCameraByUniqueId(device.uniqueId)?.let { camera ->
            camera.propertiesData?.connectionState
        }
        return connectionState == IBSNotification.ConnectionState.thermalShutdownHot
    }
}
