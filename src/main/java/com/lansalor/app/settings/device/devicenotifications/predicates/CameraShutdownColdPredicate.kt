/*
 * Reports whether a camera is in thermal shutdown from cold, read from the connection state in its
 * properties data.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.IBSNotification

class CameraShutdownColdPredicate(
        private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // A missing camera or missing properties data leaves connectionState null, which fails the
        // equality check and gives false; the hot-shutdown predicate uses the same chain.
        val connectionState = deviceUtils.getCameraByUniqueId(device.uniqueId)?.let { camera ->
            camera.propertiesData?.connectionState
        }
        return connectionState == IBSNotification.ConnectionState.thermalShutdownCold
    }
}
