/*
 * Builds the non-critical message model for a bridge from a settings message scenario. Only the
 * bridge offline scenario is supported. The model holds the bridge's name and unique id, an action
 * that shows the offline article for its device type, and no dismiss callback.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.mapper

import com.lansalor.app.settings.device.router.SettingsBridgeRouter
import com.lansalor.app.settings.device.view.ActionProcessor
import com.lansalor.app.settings.device.view.KbArticleDisplayer
import com.lansalor.app.settings.device.view.noncriticalmessage.model.NonCriticalMessageScenarioModel
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.BridgeOfflineScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario
import com.lansalor.base.function.BaseMapper
import com.lansalor.devices.bridge.BridgeInfo

class BridgeScenarioToModelMapper(
    private val router: SettingsBridgeRouter,
    private val device: BridgeInfo,
    private val articleDisplayer: KbArticleDisplayer,
    private val actionsProcessor: ActionProcessor,
    private val refresh: (SettingsMessageScenario) -> Unit
) :
    BaseMapper<SettingsMessageScenario, NonCriticalMessageScenarioModel> {

    /**
     * The branch follows the scenario's runtime type. Any scenario other than
     * BridgeOfflineScenario fails with IllegalArgumentException, so callers must pass only bridge
     * scenarios.
     */
    override fun map(entity: SettingsMessageScenario): NonCriticalMessageScenarioModel {
        return when (entity) {
            is BridgeOfflineScenario -> {
                createOfflineScenarioModel()
            }
            else -> throw IllegalArgumentException("$entity has not implemented yet!")
        }
    }

    /**
     * Name and unique id are taken from the bridge once, at build time. The model's scenario is
     * always BridgeOfflineScenario.
     */
    private fun createOfflineScenarioModel(): NonCriticalMessageScenarioModel {
        return NonCriticalMessageScenarioModel(
            scenario = BridgeOfflineScenario,
            deviceName = device.deviceName,
            deviceUniqueId = device.uniqueId,
            actionCallback = {
                device.deviceType?.let {
                    // The device type is checked only when the user triggers the action. A null
                    // type makes the callback a no-op, with no article and no error.
                    articleDisplayer.showOfflineArticle(
                        it
                    )
                }
            },
            dismissCallback = null
        )
    }
}
