/*
 * Maps a settings message scenario to a NonCriticalMessageScenarioModel for the sensor supplied at
 * construction. The scenario's runtime type selects one of three builders: sensor offline, battery
 * low or battery critical. Every builder attaches the sensor's name and unique id and returns null
 * callbacks, which later code can fill in. Any other scenario type causes an
 * IllegalArgumentException, so only these three may be passed to map.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.mapper

import com.lansalor.app.settings.device.view.noncriticalmessage.model.NonCriticalMessageScenarioModel
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SensorOfflineScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario
import com.lansalor.app.widget.player.modalnotification.scenario.SecurityDeviceBatteryCriticalScenario
import com.lansalor.app.widget.player.modalnotification.scenario.SecurityDeviceBatteryLowScenario
import com.lansalor.base.function.BaseMapper
import com.lansalor.devices.sensors.SensorInfo

class SensorScenarioToModelMapper(private val device: SensorInfo) :
    BaseMapper<SettingsMessageScenario, NonCriticalMessageScenarioModel> {

    /**
     * map keeps no state between calls. It routes by type check to one builder and returns that
     * builder's fresh model.
     */
    override fun map(entity: SettingsMessageScenario): NonCriticalMessageScenarioModel {
        return when (entity) {
            is SensorOfflineScenario -> {
                createOfflineScenarioModel()
            }
            is SecurityDeviceBatteryLowScenario -> {
                createBatteryLowScenarioModel()
            }
            is SecurityDeviceBatteryCriticalScenario -> {
                createBatteryCriticalScenarioModel()
            }
            else -> {
                // This branch is reached by every scenario other than the three handled ones, such
                // as a siren offline scenario. The thrown message includes the entity's toString.
                throw IllegalArgumentException("$entity has not implemented yet!")
            }
        }
    }

    /**
     * The sensor's name and unique id are fetched when this builder runs, not cached. Both
     * callbacks are null here, and the model's var fields let them be set afterward.
     */
    private fun createOfflineScenarioModel(): NonCriticalMessageScenarioModel =
        NonCriticalMessageScenarioModel(
            scenario = SensorOfflineScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = null
        )

    /**
     * The battery scenarios are the shared objects also used by the keypad and siren mappers.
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
