/*
 * Returns the default automation actions the capabilities provider gives for the device id fixed
 * at construction; unlike the full action list, this call does not suspend.
 */
package com.lansalor.routines.domain.device.capabilities.interactor

import com.lansalor.routines.domain.common.actions.AutomationAction
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider

class GetDefaultDeviceActionsInteractor(
    private val deviceId: DeviceId,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider
) {
    operator fun invoke(): List<AutomationAction> = deviceCapabilitiesProvider.getDefaultActions(deviceId)
}
