/*
 * Supplies the sensor message scenarios as a no-argument function object, so this singleton can be
 * passed wherever a () -> List is expected.
 */
package com.lansalor.app.settings.device.presenter

import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenarioLists

/**
 * Provides the list of sensor [SettingsMessageScenario]s.
 */
internal object SensorScenarioListProvider : () -> List<SettingsMessageScenario> {
    /**
     * Each call asks SettingsMessageScenarioLists again; this object keeps no cached copy.
     */
    override fun invoke(): List<SettingsMessageScenario> =
        SettingsMessageScenarioLists.getListOfSensorScenarios()
}
