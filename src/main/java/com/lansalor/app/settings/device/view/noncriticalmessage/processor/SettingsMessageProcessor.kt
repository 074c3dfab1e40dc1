/*
 * Picks which settings messages to show for one device and remembers which ones the user
 * dismissed, so later calls on the same instance leave them out. provideSuitableScenariosModels
 * keeps scenarios that pass isSuitable for the held device and are not dismissed. It maps each one
 * through the given mapper and wraps each model's dismiss callback so that dismissing can record
 * the scenario. provideSuitableScenarios applies the same filter without mapping. Dismissal state
 * lives only in this instance, so it lasts only as long as callers reuse the same processor.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.processor

import com.lansalor.app.settings.device.view.noncriticalmessage.model.NonCriticalMessageScenarioModel
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.InsufficientSpaceSdCardScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.LteNotConnectedWithoutWifiOnboardedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.NoSimInsertedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SdCannotBeUsedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SdCardIsCorruptedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SimInsertedWithDeviceRestrictedScenario
import com.lansalor.base.function.BaseMapper
import com.lansalor.devices.ArloSmartDevice

import java.util.HashSet

class SettingsMessageProcessor(val device: ArloSmartDevice) {
    /**
     * Never cleared, so once a scenario is added here it is filtered out of every later call on
     * this instance.
     */
    private val dismissedScenarios = HashSet<SettingsMessageScenario>()

    /**
     * Dismissing these through a model does not record them, so they come back on the next call.
     * The check is only made inside the wrapped callback, so calling dismissScenario directly
     * still records them.
     */
    private val nonDismissibleScenarios = hashSetOf<SettingsMessageScenario>(
        InsufficientSpaceSdCardScenario,
        SdCannotBeUsedScenario,
        SdCardIsCorruptedScenario,
        LteNotConnectedWithoutWifiOnboardedScenario,
        SimInsertedWithDeviceRestrictedScenario,
        NoSimInsertedScenario
    )

    fun dismissScenario(scenario: SettingsMessageScenario) {
        dismissedScenarios.add(scenario)
    }

    private fun isScenarioDismissed(scenario: SettingsMessageScenario): Boolean {
        return dismissedScenarios.contains(scenario)
    }

    fun provideSuitableScenariosModels(
        scenarios: List<SettingsMessageScenario>,
        mapper: BaseMapper<SettingsMessageScenario, NonCriticalMessageScenarioModel>
    ): List<NonCriticalMessageScenarioModel> {
        // Filtering happens before mapping, so the mapper only sees scenarios that will be shown;
        // input order is kept.
        val scenariosModels = scenarios
            .filter { scenario -> scenario.isSuitable(device) && !isScenarioDismissed(scenario) }
            .map { scenario -> mapper.map(scenario) }

        // Only models whose mapper set a non-null dismissCallback get the wrapper; dismissing any
        // other model is never recorded.
        scenariosModels.forEach { model ->
            model.injectDismissCallback {
                // For example, dismissing a NoSimInsertedScenario model still runs the model's own
                // callback but leaves dismissedScenarios unchanged.
                if (!nonDismissibleScenarios.contains(model.scenario)) {
                    dismissScenario(model.scenario)
                }
            }
        }

        return scenariosModels
    }

    // Runs block before the model's existing dismiss callback; models without one are left unchanged.
    private fun NonCriticalMessageScenarioModel.injectDismissCallback(block: () -> Unit): NonCriticalMessageScenarioModel {
        dismissCallback?.let { oldCallback ->
            dismissCallback = {
                block()
                oldCallback()
            }
        }
        return this
    }

    /**
     * No callbacks are wrapped here, so callers must call dismissScenario themselves for a
     * dismissal to stick.
     */
    fun provideSuitableScenarios(scenarios: List<SettingsMessageScenario>): List<SettingsMessageScenario> {
        return scenarios.filter { scenario -> scenario.isSuitable(device) && !isScenarioDismissed(scenario) }
    }
}
