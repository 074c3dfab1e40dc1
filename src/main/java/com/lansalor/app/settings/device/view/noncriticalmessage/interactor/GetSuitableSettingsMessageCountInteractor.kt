/*
 * Counts suitable scenarios by running the suitable-scenarios interactor on the same device and
 * list and taking its size, so the count always matches that filter.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.interactor

import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario
import com.lansalor.devices.ArloSmartDevice

class GetSuitableSettingsMessageCountInteractor(
    private val device: ArloSmartDevice,
    private val scenarios: List<SettingsMessageScenario>
) {
    operator fun invoke(): Int {
        return GetSuitableSettingMessageScenariosInteractor(device, scenarios)
            .invoke().size
    }
}
