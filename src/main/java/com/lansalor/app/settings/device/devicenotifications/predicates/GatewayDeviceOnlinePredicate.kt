/*
 * Looks up a gateway device by the given device's own unique id, not its parent's, and matches
 * when its connectivity status is online.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.GatewayArloSmartDevice

class GatewayDeviceOnlinePredicate(private val deviceUtils: DeviceUtils) :
    BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        val gatewayDevice = deviceUtils.getGatewayArloSmartDeviceByUniqueId(device.uniqueId)

        // If the lookup returns null, the comparison sees null instead of online and gives false.
        return gatewayDevice?.connectivityStatus == GatewayArloSmartDevice.ConnectivityStatus.online
    }
}
