/*
 * Dismisses one message scenario for a device: each call asks SettingsMessageProcessorFactory for
 * a processor for that device and passes it the scenario.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.interactor

import com.lansalor.app.settings.device.view.noncriticalmessage.processor.SettingsMessageProcessorFactory
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario
import com.lansalor.devices.ArloSmartDevice

class DismissSettingsMessageScenario(
    private val arloSmartDevice: ArloSmartDevice,
    private val scenario: SettingsMessageScenario,
) {
    operator fun invoke() {
        SettingsMessageProcessorFactory.create(arloSmartDevice).dismissScenario(scenario)
    }
}
