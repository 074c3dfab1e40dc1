/*
 * Suspending call that returns, unfiltered, every automation action the capabilities provider
 * reports for the one device id fixed at construction.
 */
package com.lansalor.routines.domain.device.capabilities.interactor

import com.lansalor.routines.domain.common.actions.AutomationAction
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider

class GetAllSupportedDeviceActionsInteractor(
    private val deviceId: DeviceId,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider
) {
    suspend operator fun invoke(): List<AutomationAction> {
        return deviceCapabilitiesProvider.getDeviceActions(deviceId)
    }
}
