/*
 * Matches devices whose hub, found by unique id, reports an LTE connection status of Connecting.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.modules.network.properties.ConnectionStatus

class SecurityHubConnectingPredicate(private val deviceUtils: DeviceUtils) : BaseDeviceNotificationPredicate {
    /**
     * A missing hub or LTE state compares null with Connecting, so the result is false.
     */
    override fun isSuitable(device: ArloSmartDevice): Boolean =
        deviceUtils.getHubByUniqueId(device.uniqueId)?.lteState?.connectionStatus == ConnectionStatus.Connecting
}
