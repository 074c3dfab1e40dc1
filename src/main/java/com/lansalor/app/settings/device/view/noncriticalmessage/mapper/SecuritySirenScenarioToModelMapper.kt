/*
 * Turns a settings message scenario into a NonCriticalMessageScenarioModel for the single siren
 * held from construction. map tests the scenario's runtime type and accepts three kinds: siren
 * offline, battery low and battery critical. Each accepted kind goes to a private builder that
 * copies the siren's name and unique id and sets both callbacks to null. Anything else throws
 * IllegalArgumentException, so callers must filter scenarios before mapping.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.mapper

import com.lansalor.app.settings.device.view.noncriticalmessage.model.NonCriticalMessageScenarioModel
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SecuritySirenOfflineScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario
import com.lansalor.app.widget.player.modalnotification.scenario.SecurityDeviceBatteryCriticalScenario
import com.lansalor.app.widget.player.modalnotification.scenario.SecurityDeviceBatteryLowScenario
import com.lansalor.base.function.BaseMapper
import com.lansalor.devices.security.siren.SecuritySirenInfo

class SecuritySirenScenarioToModelMapper(private val device: SecuritySirenInfo) :
    BaseMapper<SettingsMessageScenario, NonCriticalMessageScenarioModel> {

    /**
     * Branch order does not change the result, because the three checked types are distinct. Each
     * branch returns a new model built from the current siren fields.
     */
    override fun map(entity: SettingsMessageScenario): NonCriticalMessageScenarioModel {
        return when (entity) {
            is SecuritySirenOfflineScenario -> {
                createOfflineScenarioModel()
            }
            is SecurityDeviceBatteryLowScenario -> {
                createBatteryLowScenarioModel()
            }
            is SecurityDeviceBatteryCriticalScenario -> {
                createBatteryCriticalScenarioModel()
            }
            else -> {
                // Unmatched scenarios fail loudly instead of producing a model. A keypad or sensor
                // offline scenario, for example, lands here.
                throw IllegalArgumentException("$entity has not implemented yet!")
            }
        }
    }

    /**
     * The device fields are read at call time, so two map calls can differ if the siren's values
     * differ between them. The action and dismiss callbacks are left null for later assignment.
     */
    private fun createOfflineScenarioModel(): NonCriticalMessageScenarioModel =
        NonCriticalMessageScenarioModel(
            scenario = SecuritySirenOfflineScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = null
        )

    /**
     * The low and critical builders match the other mappers' builders apart from the device type
     * supplying the name and id.
     */
    private fun createBatteryLowScenarioModel(): NonCriticalMessageScenarioModel =
        NonCriticalMessageScenarioModel(
            scenario = SecurityDeviceBatteryLowScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = null
        )

    private fun createBatteryCriticalScenarioModel(): NonCriticalMessageScenarioModel =
        NonCriticalMessageScenarioModel(
            scenario = SecurityDeviceBatteryCriticalScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = null
        )
}
