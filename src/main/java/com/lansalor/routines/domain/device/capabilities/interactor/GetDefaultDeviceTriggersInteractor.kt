/*
 * Returns the default trigger types the capabilities provider gives for the device id fixed at
 * construction, through a plain non-suspending call with no filtering.
 */
package com.lansalor.routines.domain.device.capabilities.interactor

import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider

class GetDefaultDeviceTriggersInteractor(
    private val deviceId: DeviceId,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider
) {
    operator fun invoke(): List<TriggerType> = deviceCapabilitiesProvider.getDefaultTriggers(deviceId)
}
