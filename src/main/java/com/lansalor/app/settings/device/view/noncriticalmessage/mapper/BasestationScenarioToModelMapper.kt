/*
 * Builds the non-critical message model for a base station from a settings message scenario. Only
 * the offline scenario is handled. Its model carries the station's name and unique id, an action
 * that opens the offline help article for the device type, and no dismiss callback.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.mapper

import com.lansalor.app.settings.device.router.SettingsBasestationRouter
import com.lansalor.app.settings.device.view.ActionProcessor
import com.lansalor.app.settings.device.view.KbArticleDisplayer
import com.lansalor.app.settings.device.view.noncriticalmessage.model.NonCriticalMessageScenarioModel
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.BasestationOfflineScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario
import com.lansalor.base.function.BaseMapper
import com.lansalor.devices.camera.BaseStation

class BasestationScenarioToModelMapper(
    private val router: SettingsBasestationRouter,
    private val device: BaseStation,
    private val articleDisplayer: KbArticleDisplayer,
    private val actionsProcessor: ActionProcessor,
    private val refresh: (SettingsMessageScenario) -> Unit
) :
    BaseMapper<SettingsMessageScenario, NonCriticalMessageScenarioModel> {

    /**
     * Chooses the builder by the scenario's runtime type. Any other scenario throws
     * IllegalArgumentException with the entity in the message, including scenarios that other
     * device mappers accept.
     */
    override fun map(entity: SettingsMessageScenario): NonCriticalMessageScenarioModel {
        return when (entity) {
            is BasestationOfflineScenario -> {
                createOfflineScenarioModel()
            }
            else -> throw IllegalArgumentException("$entity has not implemented yet!")
        }
    }

    /**
     * deviceName and uniqueId are copied when the model is built. The scenario field is set to
     * BasestationOfflineScenario itself, not to the entity given to map.
     */
    private fun createOfflineScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = BasestationOfflineScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = {
                device.deviceType?.let {
                    // deviceType is read when the action runs, not when the model is built. If it
                    // is null at that moment, the tap does nothing and no article opens.
                    articleDisplayer.showOfflineArticle(
                        it
                    )
                }
            },
            dismissCallback = null
        )
    }
}
