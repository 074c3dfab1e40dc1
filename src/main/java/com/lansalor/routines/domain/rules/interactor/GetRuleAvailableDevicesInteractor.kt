package com.lansalor.routines.domain.rules.interactor

import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.settings.DevicesProvider
import com.lansalor.routines.domain.rules.Rule

class GetRuleAvailableDevicesInteractor(
    private val devicesProvider: DevicesProvider,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider
) {

    /**
     * The devices that can trigger a rule and have none among the given rules yet. A null entry
     * (a rule that could not be loaded) is skipped.
     */
    operator fun invoke(rules: List<Rule?>): List<ArloDevice> {
        val devicesWithRules = rules.mapNotNull { it?.deviceId }.toSet()
        return devicesProvider.allDevices.filter { device ->
            device.deviceId !in devicesWithRules &&
                deviceCapabilitiesProvider.getDeviceTriggers(device.deviceId).isNotEmpty()
        }
    }
}
