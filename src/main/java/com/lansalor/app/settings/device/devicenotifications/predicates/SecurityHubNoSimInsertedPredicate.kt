/*
 * Matches devices whose hub, found by unique id, reports an LTE error of the NoSim type.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.modules.network.properties.LteNetworkError

class SecurityHubNoSimInsertedPredicate(private val deviceUtils: DeviceUtils) : BaseDeviceNotificationPredicate {
    /**
     * The is-check yields false when the hub, its LTE state or the error is null.
     */
    override fun isSuitable(device: ArloSmartDevice): Boolean =
            deviceUtils.getHubByUniqueId(device.uniqueId)?.lteState?.error is LteNetworkError.NoSim
}
