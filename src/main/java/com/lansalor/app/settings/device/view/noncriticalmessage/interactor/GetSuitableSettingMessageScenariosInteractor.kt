/*
 * Filters the given scenarios down to those suitable for the device. Each call builds a processor
 * from SettingsMessageProcessorFactory and returns its provideSuitableScenarios result.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.interactor

import com.lansalor.app.settings.device.view.noncriticalmessage.processor.SettingsMessageProcessorFactory
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario
import com.lansalor.devices.ArloSmartDevice

class GetSuitableSettingMessageScenariosInteractor(
    private val device: ArloSmartDevice,
    private val scenarios: List<SettingsMessageScenario>
) {
    operator fun invoke(): List<SettingsMessageScenario> {
        return SettingsMessageProcessorFactory.create(device)
            .provideSuitableScenarios(scenarios)
    }
}
