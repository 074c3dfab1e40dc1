/*
 * Builds the non-critical message model for a chime from a settings message scenario. Two
 * scenarios are supported: disabled due to high temperature, and offline. Both models carry only
 * the chime's name and unique id, with null action and dismiss callbacks. No article lookup,
 * processor or refresh is involved.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.mapper

import com.lansalor.app.settings.device.view.noncriticalmessage.model.NonCriticalMessageScenarioModel
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.ChimeOfflineScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.DeviceDisabledDueToHighTemperatureScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario
import com.lansalor.base.function.BaseMapper
import com.lansalor.devices.chime.ChimeInfo

class ChimeScenarioToModelMapper(
    private val device: ChimeInfo
) :
    BaseMapper<SettingsMessageScenario, NonCriticalMessageScenarioModel> {

    /**
     * The first branch whose type check passes wins. Anything other than the two chime scenarios
     * throws IllegalArgumentException naming the entity.
     */
    override fun map(entity: SettingsMessageScenario): NonCriticalMessageScenarioModel {
        return when (entity) {
            is DeviceDisabledDueToHighTemperatureScenario -> {
                createDeviceDisabledDueToHighTemperatureScenarioModel()
            }
            is ChimeOfflineScenario -> {
                createOfflineScenarioModel()
            }
            else -> throw IllegalArgumentException("$entity has not implemented yet!")
        }
    }

    /**
     * No action or dismiss callback is attached, so this model holds display data only. Name and
     * id are read from the chime when map is called.
     */
    private fun createDeviceDisabledDueToHighTemperatureScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = DeviceDisabledDueToHighTemperatureScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = null
        )
    }

    /**
     * Same shape as the high-temperature model; only the scenario value, ChimeOfflineScenario,
     * differs.
     */
    private fun createOfflineScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = ChimeOfflineScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = null,
            dismissCallback = null
        )
    }
}
