/*
 * True for a camera device whose current connection state is connecting while its cached state is
 * anything other than available.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.IBSNotification

class CameraConnectingPredicate(private val deviceUtils: DeviceUtils) : BaseDeviceNotificationPredicate {
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val camera = deviceUtils.getCameraByUniqueId(device.uniqueId)
        // The device flag is checked first, and a missing camera fails the second check; a null
        // cached state counts as not available.
        return device.isCameraDevice
                && camera?.propertiesData?.connectionState == IBSNotification.ConnectionState.connecting
                && camera.propertiesData?.cachedConnectionState != IBSNotification.ConnectionState.available
    }
}
