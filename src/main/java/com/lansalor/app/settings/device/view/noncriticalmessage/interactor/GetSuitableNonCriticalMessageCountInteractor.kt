/*
 * Counts how many of the given settings message scenarios apply to one device, by asking a
 * processor built for that device to filter the list and returning the filtered list's size.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.interactor

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.app.settings.device.view.noncriticalmessage.processor.SettingsMessageProcessorFactory
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario
import com.lansalor.base.clean.domain.Interactor

class GetSuitableNonCriticalMessageCountInteractor(private val device: ArloSmartDevice, private val scenarios: List<SettingsMessageScenario>) :
        Interactor<Int> {

    override fun execute(): Int {
        val processor = SettingsMessageProcessorFactory.create(device)
        return processor.provideSuitableScenarios(scenarios).size
    }
}
