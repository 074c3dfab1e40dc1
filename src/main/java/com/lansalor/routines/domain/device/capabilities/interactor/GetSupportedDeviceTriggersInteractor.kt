/*
 * Returns, unchanged, the trigger types that the provider reports for the device fixed at
 * construction, so each instance serves exactly one device.
 */
package com.lansalor.routines.domain.device.capabilities.interactor

import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider

class GetSupportedDeviceTriggersInteractor(
    private val deviceId: DeviceId,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider,
) {
    operator fun invoke(): List<TriggerType> {

        return deviceCapabilitiesProvider.getDeviceTriggers(deviceId)
    }
}
