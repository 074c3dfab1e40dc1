/*
 * Builds a NonCriticalMessageScenarioModel for the one keypad given to the constructor. map
 * chooses a builder from the scenario's runtime type: keypad offline, battery low or battery
 * critical. Each builder pairs that scenario with the keypad's name and unique id and leaves both
 * callbacks null. Any other scenario makes map throw, so callers may pass only these three kinds.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.mapper

import com.lansalor.app.settings.device.view.noncriticalmessage.model.NonCriticalMessageScenarioModel
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SecurityKeypadOfflineScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario
import com.lansalor.app.widget.player.modalnotification.scenario.SecurityDeviceBatteryCriticalScenario
import com.lansalor.app.widget.player.modalnotification.scenario.SecurityDeviceBatteryLowScenario
import com.lansalor.base.function.BaseMapper
import com.lansalor.devices.security.keypad.KeypadInfo

class SecurityKeypadScenarioToModelMapper(private val device: KeypadInfo) :
    BaseMapper<SettingsMessageScenario, NonCriticalMessageScenarioModel> {

    /**
     * The type checks run in order and each names a different scenario type. The returned model
     * holds the scenario object named in the builder, not the entity instance passed in.
     */
    override fun map(entity: SettingsMessageScenario): NonCriticalMessageScenarioModel {
        return when (entity) {
            is SecurityKeypadOfflineScenario -> {
                createOfflineScenarioModel()
            }
            is SecurityDeviceBatteryLowScenario -> {
                createBatteryLowScenarioModel()
            }
            is SecurityDeviceBatteryCriticalScenario -> {
                createBatteryCriticalScenarioModel()
            }
            else -> {
                // Every scenario not matched above ends here, including other devices' offline
                // scenarios. The exception message embeds the entity's toString output.
                throw IllegalArgumentException("$entity has not implemented yet!")
            }
        }
    }

    /**
     * The name and id are read from device each time a model is built, not copied at construction.
     * The callbacks stay null for a caller to assign through the model's var fields.
     */
    private fun createOfflineScenarioModel(): NonCriticalMessageScenarioModel =
        NonCriticalMessageScenarioModel(
            scenario = SecurityKeypadOfflineScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = null
        )

    /**
     * Battery scenarios come from the modal notification package and are shared with the siren and
     * sensor mappers. Only the offline scenario is specific to the keypad.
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
