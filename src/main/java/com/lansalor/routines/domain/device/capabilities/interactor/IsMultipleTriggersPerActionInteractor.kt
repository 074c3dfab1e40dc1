/*
 * Tells whether the device's rule configuration allows several triggers to share one action.
 */
package com.lansalor.routines.domain.device.capabilities.interactor

import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider

class IsMultipleTriggersPerActionInteractor(
    private val deviceId: DeviceId,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider,
) {
    operator fun invoke(): Boolean {
        val ruleConfiguration = deviceCapabilitiesProvider.getRuleConfiguration(deviceId)
        // A missing configuration or a false flag both give false.
        return ruleConfiguration?.multipleTriggersPerAction == true
    }
}
