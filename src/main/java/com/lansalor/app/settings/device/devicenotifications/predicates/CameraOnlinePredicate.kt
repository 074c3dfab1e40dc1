/*
 * Matches a camera whose connection state is available or batteryCritical, unless its properties
 * report it as connected to a power source with no battery.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.IBSNotification

class CameraOnlinePredicate(
    private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val camera = deviceUtils.getCameraByUniqueId(device.uniqueId)
        // When the camera or its properties data is missing, both state comparisons fail and the
        // whole result is false. The trailing default of true therefore never turns a missing
        // camera into a match.
        return (
                (
                        camera?.propertiesData?.connectionState == IBSNotification.ConnectionState.available ||
                                camera?.propertiesData?.connectionState == IBSNotification.ConnectionState.batteryCritical
                        )
                        && camera?.propertiesData?.isConnectedToPowerSourceAndNoBattery()?.not() ?: true
                )
    }

}
