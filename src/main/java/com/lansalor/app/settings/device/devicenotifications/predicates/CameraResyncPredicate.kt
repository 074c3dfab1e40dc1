/*
 * Reports whether a camera's connection state, taken from its properties data, calls for a resync.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.IBSNotification

class CameraResyncPredicate(
        private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // The let chain yields null for a missing camera or missing properties data, and null
        // never equals resyncReqd, so such devices give false.
        val connectionState = deviceUtils.getCameraByUniqueId(device.uniqueId)?.let { camera ->
            camera.propertiesData?.connectionState
        }

        return connectionState == IBSNotification.ConnectionState.resyncReqd
    }
}
