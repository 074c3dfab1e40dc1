/*
 * Matches devices whose hub has an LTE data plan, read through ArloSmartUtils, with a SIM status
 * of PendingActivation.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.app.arlosmart.utils.ArloSmartUtils
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.modules.network.properties.SimState

class SecurityHubSimPendingActivationPredicate(private val deviceUtils: DeviceUtils) : BaseDeviceNotificationPredicate {
    /**
     * A missing hub or data plan leaves null on the left, which never equals PendingActivation, so
     * the result is false.
     */
    override fun isSuitable(device: ArloSmartDevice): Boolean =
            deviceUtils.getHubByUniqueId(device.uniqueId)?.let { ArloSmartUtils.getLteDataPlan(it) }?.simStatus == SimState.PendingActivation
}
